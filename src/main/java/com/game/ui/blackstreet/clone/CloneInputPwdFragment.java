/*
 * Runs two requests in a chain, both sent under getModuleName(). Confirm sends the password check.
 * A CHECKPWD reply with a correct check then sends the random avatar request. That reply opens the
 * next step through CloneActivity.replaceFragment. The confirm button and progress bar stay locked
 * across both requests and are released when the chain stops, either on a failed check or on the
 * avatar reply.
 */
package com.game.ui.blackstreet.clone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.game.download.GameErrorHandler;
import app.game.net.GameFriendRequests;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.goods.CheckCloneType;
import com.game.net.apihandler.CheckCloneHandler;
import com.game.net.handler.CloneRandomUserHandler;
import com.lanvalix.md.main.ui.LazyLoadFragment;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.squareup.otto.Subscribe;

import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Password step of the clone flow. The password of the account to clone ("userId", the typed id)
 * is checked; when it is right, a random clone avatar is asked for the account ("uid") and the
 * friend-selection screen opens.
 */
public class CloneInputPwdFragment extends LazyLoadFragment {
    @BindView(R.id.id_input_pwd)
    EditText inputPwd;
    @BindView(R.id.id_confirm)
    TextView confirmView;
    @BindView(R.id.id_progress)
    ProgressBar progressBar;

    /**
     * Read from "userId" and sent with the password check.
     */
    private int userId;
    /**
     * Read from "uid" and sent with the random avatar request; 0 if missing.
     */
    private long uid;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloning_input_pwd;
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        if (ObjectUtils.isNotNull(getArguments())) {
            userId = getArguments().getInt("userId");
            uid = getArguments().getLong("uid");
        }
        // The progress bar is shown only while a request is pending.
        ViewVisibleUtils.setVisibleGone(progressBar, false);
    }

    @Override
    protected void onLazyLoad() {
        // The keyboard opens when the step first loads.
        KeyboardUtils.showKeyBoard(inputPwd);
    }

    @OnClick(R.id.id_confirm)
    public void onclick(View view) {
        // The password is sent as typed, without trimming.
        String pwd = inputPwd.getText().toString();
        if (ObjectUtils.isBlank(pwd)) {
            return;
        }
        // Confirm stays disabled until the check or the avatar request answers.
        confirmView.setEnabled(false);
        ViewVisibleUtils.setVisibleGone(progressBar, true);
        KeyboardUtils.hideKeyBoard(getActivity(), inputPwd);
        // The reply arrives in onCheckCloneHandlerResult.
        GameFriendRequests.checkClonePassword(getModuleName(), userId, pwd);
    }

    @Subscribe
    public void onCheckCloneHandlerResult(CheckCloneHandler.Result result) {
        if (result.isSenderEqualTo(getModuleName())) {
            // All three must hold; checkClonePassword's bean is read only after flag and type
            // pass, thanks to short-circuit evaluation.
            if (result.flag && result.checkCloneType == CheckCloneType.CHECKPWD && result.checkCloneBean.hasCorrectVer) {
                // Progress stays on and confirm stays disabled while this second request runs.
                GameFriendRequests.getRandomCloneAvatar(getModuleName(), uid);
            } else {
                // Any other check reply releases the button and shows its error code.
                ViewVisibleUtils.setVisibleGone(progressBar, false);
                confirmView.setEnabled(true);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Subscribe
    public void onCloneRandomUserHandlerResult(CloneRandomUserHandler.Result result) {
        if (result.isSenderEqualTo(getModuleName())) {
            // The button is released on both outcomes of the avatar request.
            ViewVisibleUtils.setVisibleGone(progressBar, false);
            confirmView.setEnabled(true);
            if (result.flag) {
                // The next step opens only when hosted by CloneActivity; otherwise a successful
                // reply does nothing more.
                if (getActivity() instanceof CloneActivity) {
                    CloneActivity cloneActivity = (CloneActivity) getActivity();
                    CloneVerificationAccountContentFragment fragment = new CloneVerificationAccountContentFragment();
                    Bundle bundle = new Bundle();
                    // The reply body goes under "flag" and the cloned account under "uid".
                    bundle.putSerializable("flag", result.cloneUserRsp);
                    bundle.putLong("uid", result.cloneUid);
                    cloneActivity.replaceFragment(fragment, bundle);
                }
            } else {
                GameErrorHandler.showErrorCode(result.errorCode);
            }
        }
    }
}
