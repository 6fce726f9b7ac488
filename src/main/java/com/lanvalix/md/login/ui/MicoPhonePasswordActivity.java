/*
 * Runs the password step of the phone auth flow. initViews adapts the title, hints and confirm
 * field to authTag. The Otto handlers either pass results to PhoneBaseAuthPasswordActivity or, for
 * set-password results, handle them here. Each handler is declared on this class because Otto
 * finds @Subscribe methods only on the concrete class.
 */
package com.lanvalix.md.login.ui;

import base.auth.library.mobile.PhoneAuthEvent;
import base.auth.library.mobile.PhoneBaseAuthPasswordActivity;

import com.game.friends.android.R;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.ToolbarUtils;
import com.lanvalix.navigation.MainNavigator;
import com.lanvalix.net.handler.AuthSignInPwPhoneHandler;
import com.lanvalix.net.handler.PhoneResetPwHandler;
import com.lanvalix.net.handler.SetPwdHandler;
import com.lanvalix.net.utils.ApiErrorHandler;

import com.squareup.otto.Subscribe;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class MicoPhonePasswordActivity extends PhoneBaseAuthPasswordActivity {

    @Override
    protected void initViews() {
        super.initViews();

        // Tags 3 and 4 set a new password
        if(3 == authTag || 4 == authTag) {
            ToolbarUtils.setToolbarTitle(toolbar, R.string.string_change_pwd);
            // Only the new-password case shows the confirm field, with new-password prompts in
            // both fields.
            ViewVisibleUtils.setVisibleGone(confirmPwdLayout, true);
            TextViewUtils.setText(enterPwdTips, R.string.string_enter_new_password);
            TextViewUtils.setHint(passwordEdit, R.string.string_enter_new_password);
            TextViewUtils.setText(enterPwdAgainTips, R.string.string_confirm_new_pwd);
            TextViewUtils.setHint(confirmPasswordEdit, R.string.string_confirm_new_pwd);
        } else {
            // Tag 1 is sign-in with a single field. Every other tag, tag 2 included, gets the
            // sign-up title and enter-password prompts.
            if(1 == authTag) {
                ToolbarUtils.setToolbarTitle(toolbar, R.string.signin);
                ViewVisibleUtils.setVisibleGone(confirmPwdLayout, false);
            } else {
                ToolbarUtils.setToolbarTitle(toolbar, R.string.sign_up_title);
                ViewVisibleUtils.setVisibleGone(confirmPwdLayout, false);
                TextViewUtils.setText(enterPwdTips, R.string.game_app_enter_password);
                TextViewUtils.setHint(passwordEdit, R.string.game_app_enter_password);
            }

        }

    }

    /**
     * Re-declared only so Otto delivers this event to this class.
     */
    @Override
    @Subscribe
    public void onPasswordUpdateResult(PhoneResetPwHandler.Result result) {
        super.onPasswordUpdateResult(result);
    }

    @Override
    @Subscribe
    public void onPhoneAuthEvent(PhoneAuthEvent event) {
        super.onPhoneAuthEvent(event);
    }

    /**
     * Not an override: this handler exists so Otto can deliver the result, and it hands the result
     * to the base class's onPhoneSignIn.
     */
    @Subscribe
    public void onPhoneSignInResult(AuthSignInPwPhoneHandler.Result result) {
        super.onPhoneSignIn(result);
    }

    @Subscribe
    public void onSetPwdHandler(SetPwdHandler.Result result) {
        // Results are matched by sender name, so a set-password reply for another screen is
        // ignored here.
        if(!result.isSenderEqualTo(getActivityName())){
            return;
        }
        ProgressDialog.dismissSafely(loadingDialog);
        // If flag is false, the error code is shown. If flag is true but result is false, nothing
        // else happens after the dialog closes. On full success this screen finishes, user
        // settings open and a success toast appears.
        if (result.flag) {
            if (result.result) {
                finish();
                MainNavigator.openUserSettings(this);
                ToastUtils.showToastRes(R.string.string_set_pwd_success);
            }
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_phone_password_login_layout;
    }
}
