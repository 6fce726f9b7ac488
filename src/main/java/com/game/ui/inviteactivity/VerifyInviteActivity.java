/*
 * Shows a fixed list of friends passed in through the launching intent and lets the user start an
 * invite check for each of them. A click reaching the adapter's listener reads the friend attached
 * to the view, shows the progress dialog and sends a check request tagged with this activity's
 * name. The outcome comes back on the Otto bus to onInviteCheckingHandlerResult, which dismisses
 * the dialog and then either marks that friend checked and redraws its row or shows the API error.
 * initRecyclerView creates the dialog and adapter once, and both the click path and the result
 * handler use them.
 */
package com.game.ui.inviteactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import app.util.ObjectUtils;
import app.game.net.InviteApi;
import com.game.friends.android.R;
import com.game.model.activity.InviteCheckExtendFriend;
import com.game.net.apihandler.InviteCheckingHandler;
import com.game.ui.adapter.GameFriendsSortWithVerifyInviteAdapter;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.ui.click.RecyclerClickListener;

import com.squareup.otto.Subscribe;

import java.util.List;

import widget.md.view.layout.CommonToolbar;
import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.md.view.swiperefresh.RecyclerSwipeLayout;
import widget.ui.view.utils.ViewUtil;

public class VerifyInviteActivity extends MDBaseFullScreenActivity implements CommonToolbar.OnToolbarClickListener {
    @BindView(R.id.id_recycler_view_pull)
    RecyclerSwipeLayout recyclerSwipeLayout;

    private ProgressDialog loadingDialog;
    private GameFriendsSortWithVerifyInviteAdapter inviteAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_invite);
        initRecyclerView();
    }

    /**
     * Read from the "data" list inside the intent's "tag" bundle and handed to the adapter as its
     * rows.
     */
    private List<InviteCheckExtendFriend> inviteFriends;
    private View footerView;
    private void initRecyclerView(){
        inviteFriends = getIntent().getBundleExtra("tag").getParcelableArrayList("data");

        loadingDialog = new ProgressDialog(this);
        toolbar.setToolbarClickListener(this);

        ExtendRecyclerView recyclerView = recyclerSwipeLayout.getRecyclerView();

        // The swipe layout is disabled and told there is nothing more, because the rows come only
        // from the intent.
        recyclerSwipeLayout.setEnabled(false);
        recyclerSwipeLayout.setHasMore(false);

        inviteAdapter = new GameFriendsSortWithVerifyInviteAdapter(this, new RecyclerClickListener(this){
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                super.onNonRecyclerClick(view, activity);
                InviteCheckExtendFriend inviteCheckExtendFriend = (InviteCheckExtendFriend) ViewUtil.getTag(view, R.id.info_tag);
                // Rows with no attached friend, no inner friend, or type 1 are ignored; a tag
                // whose friend is null does nothing.
                if ( ObjectUtils.isNotNull(inviteCheckExtendFriend)&& ObjectUtils.isNotNull(inviteCheckExtendFriend.friend) && inviteCheckExtendFriend.type != 1 ){
                    // only friends not yet checked start a new invite check
                    if ( !inviteCheckExtendFriend.friend.checked ){
                        ProgressDialog.showSafely(loadingDialog);
                        // The activity name is the sender that lets the result handler pick out
                        // this screen's replies, and the item itself goes along with the request.
                        InviteApi.checkInvite(VerifyInviteActivity.this.getActivityName(), inviteCheckExtendFriend.friend.uid, inviteCheckExtendFriend);
                    }
                }
            }
        });
        recyclerView.createVerticalLayoutManager();
        recyclerView.setAdapter(inviteAdapter);
        inviteAdapter.setData(inviteFriends);

        // Inflated against the recycler view without attaching it, so addFooterView is the only
        // place it is added.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_verify_invite_list_footer_layout, recyclerView, false);
        recyclerView.addFooterView(footerView);
    }

    @Override
    public void onNavigationClick() {
       finish();
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View anchorView) {

    }

    @Subscribe
    public void onInviteCheckingHandlerResult(InviteCheckingHandler.Result result){
        // Results from other senders are ignored. On a match the dialog closes on both success and
        // failure, and a success sets checked so later taps on that row send no new request.
        if ( result.isSenderEqualTo(getActivityName()) ){
            ProgressDialog.dismissSafely(loadingDialog);
            if ( result.flag ){
                InviteCheckExtendFriend friend = result.inviteCheckExtendFriend;
                friend.friend.checked = true;
                inviteAdapter.refreshItem(friend);
            }else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }
}
