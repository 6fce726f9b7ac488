/*
 * Reads the clone reply and account id from its arguments and shows that account's avatar, name
 * and friend count. Confirm sends the start request under getModuleName() and locks the button.
 * The Otto handler unlocks it on the matching reply, then shows the result dialog or the error.
 * The count shown in the dialog comes from the stored reply, not from the start result.
 */
package com.game.ui.blackstreet.clone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.game.download.GameErrorHandler;
import app.game.net.GameFriendRequests;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.net.handler.CloneUserStartHandler;
import com.game.net.rspmodel.CloneUserRsp;
import com.game.ui.dialog.CloneResultDialog;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.main.ui.LazyLoadFragment;
import com.squareup.otto.Subscribe;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Last step of the clone flow: shows the account to clone ("flag", the select reply) and starts
 * the clone for it ("uid"). On success the result dialog tells how many friends were cloned.
 */
public class CloneConfirmFragment extends LazyLoadFragment {
    @BindView(R.id.id_user_avatar_iv)
    MicoImageView userAvatarIv;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_friends_count_tv)
    TextView friendsCountTv;
    @BindView(R.id.id_confirm)
    TextView confirmView;
    @BindView(R.id.id_progress)
    ProgressBar progressBar;

    /**
     * Stays null when the arguments or the "flag" entry are missing; the views then keep their
     * layout defaults.
     */
    private CloneUserRsp userRsp;
    /**
     * A missing "uid" entry reads as 0 through Bundle.getLong.
     */
    private long uid;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloning_confirm;
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        if (ObjectUtils.isNotNull(getArguments())) {
            userRsp = (CloneUserRsp) getArguments().getSerializable("flag");
            uid = getArguments().getLong("uid");
        }
        // The progress bar is shown only while the start request is pending.
        ViewVisibleUtils.setVisibleGone(progressBar, false);
        if (ObjectUtils.isNotNull(userRsp)) {
            GameAvatarLoader.loadAvatar(userRsp.cloneUserAvatar, GameImageSource.ORIGIN_IMAGE, userAvatarIv);
            TextViewUtils.setText(userNameTv, userRsp.cloneUserName);
            TextViewUtils.setText(friendsCountTv, String.valueOf(userRsp.cloneUserFriendsCount));
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @OnClick(R.id.id_confirm)
    public void onclick(View view) {
        // Disabled so the start request cannot be sent twice while one is pending.
        confirmView.setEnabled(false);
        ViewVisibleUtils.setVisibleGone(progressBar, true);
        GameFriendRequests.startCloneUser(getModuleName(), uid);
    }

    @Subscribe
    public void onCloneUserStartHandlerResult(CloneUserStartHandler.Result result) {
        // Replies sent for another module are ignored and leave the button locked.
        if (result.isSenderEqualTo(getModuleName())) {
            ViewVisibleUtils.setVisibleGone(progressBar, false);
            confirmView.setEnabled(true);
            if (result.flag) {
                // With no stored reply the dialog is shown with 0 friends.
                int count = ObjectUtils.isNotNull(userRsp) ? userRsp.cloneUserFriendsCount : 0;
                CloneResultDialog.newInstance(getActivity().getSupportFragmentManager(), count);
            } else {
                GameErrorHandler.showErrorCode(result.errorCode);
            }
        }
    }
}
