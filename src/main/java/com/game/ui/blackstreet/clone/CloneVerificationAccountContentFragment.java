/*
 * Shows the candidate friends from a CloneUserRsp in a three-column grid and lets the user pick
 * one for the account given by uid. A tap marks the friend as selected and sends
 * selectCloneAvatar; a successful result opens CloneConfirmFragment with the returned data. A
 * failed result that brings a non-empty list refreshes the grid, and any other failure shows its
 * error code.
 */
package com.game.ui.blackstreet.clone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.user.SelectFriendBean;
import com.game.net.handler.CloneSelectUserHandler;
import com.game.net.rspmodel.CloneUserRsp;
import com.game.ui.adapter.SelectFriendAdapter;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.md.main.ui.LazyLoadFragment;
import com.lanvalix.ui.click.RecyclerClickListener;

import app.game.net.GameFriendRequests;
import app.game.download.GameErrorHandler;
import com.squareup.otto.Subscribe;

import app.util.ObjectUtils;

import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.ui.view.utils.ViewUtil;

public class CloneVerificationAccountContentFragment extends LazyLoadFragment{
    @BindView(R.id.id_recycler_view_pull)   ExtendRecyclerView extendRecycleView;
    private SelectFriendAdapter adapter;
    private ProgressDialog loadingDialog;
    /**
     * Candidate list passed under "flag"; onViewReady reads selectFriendBeans from it, so it must
     * be present.
     */
    private CloneUserRsp userRsp;
    /**
     * Account being cloned, passed under "uid" and sent with each selection.
     */
    private long uid;

    @Subscribe
    public void onCloneSelectUserHandlerResult(CloneSelectUserHandler.Result result) {
        // Closes the spinner for this module's results; success hands cloneUserRsp and cloneUid to
        // the confirm screen under the same "flag" and "uid" keys.
        if (result.isSenderEqualTo(getModuleName())) {
            loadingDialog.dismiss();
            if (result.flag) {
                if (getActivity() instanceof CloneActivity) {
                    CloneActivity cloneActivity = (CloneActivity) getActivity();
                    CloneConfirmFragment fragment = new CloneConfirmFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("flag", result.cloneUserRsp);
                    bundle.putLong("uid", result.cloneUid);
                    cloneActivity.replaceFragment(fragment, bundle);
                }
            } else {
                // A failure that carries a new non-empty list replaces the grid contents instead
                // of showing an error.
                if (ObjectUtils.isNotNull(result.cloneUserRsp) && ObjectUtils.isNotEmptyCollection(result.cloneUserRsp.selectFriendBeans)) {
                        // 刷新列表
                    adapter.setData(result.cloneUserRsp.selectFriendBeans);
                } else {
                    GameErrorHandler.showErrorCode(result.errorCode);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloning_verification_account_content;
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        if (ObjectUtils.isNotNull(getArguments())) {
            userRsp = (CloneUserRsp) getArguments().getSerializable("flag");
            uid = getArguments().getLong("uid");
        }
        // A new spinner is created each time the view is built.
        loadingDialog = ProgressDialog.create(getActivity());
        adapter = new SelectFriendAdapter(getActivity());
        adapter.setItemListener(new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onRecyclerItemClick(RecyclerView recyclerView, View itemView, int position, AppCompatActivity activity) {
                // The friend is read from the tapped item's info_tag.
                SelectFriendBean selectFriendBean = (SelectFriendBean) ViewUtil.getTag(itemView, R.id.info_tag);
                loadingDialog.show();
                if (ObjectUtils.isNotNull(selectFriendBean)) {
                    // Marks the friend as selected in the adapter before the request, so the grid
                    // shows the choice while it is pending.
                    adapter.selectFriend(selectFriendBean);
                    GameFriendRequests.selectCloneAvatar(getModuleName(), uid, selectFriendBean.friendUid);
                }
            }
        });
        // 三列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        extendRecycleView.setLayoutManager(gridLayoutManager);
        // Fills the grid from the passed response; this needs userRsp to be present in the
        // arguments.
        adapter.setData(userRsp.selectFriendBeans);
        extendRecycleView.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoad() {

    }

}
