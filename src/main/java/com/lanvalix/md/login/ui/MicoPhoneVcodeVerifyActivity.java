/*
 * Runs the verification-code step of the phone auth flow. The title and button text follow
 * authTag. Four bus handlers are re-declared with @Subscribe, each passing its event straight to
 * PhoneBaseAuthVcodeVerifyActivity.
 */
package com.lanvalix.md.login.ui;

import base.auth.library.mobile.PhoneAuthEvent;
import base.auth.library.mobile.PhoneBaseAuthVcodeVerifyActivity;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.ToolbarUtils;
import com.lanvalix.net.handler.AuthSignInVcodePhoneHandler;
import com.lanvalix.net.handler.PhoneVcodeCheckHandler;
import com.lanvalix.net.handler.PhoneVcodeGetHandler;

import com.squareup.otto.Subscribe;

import widget.ui.view.utils.TextViewUtils;

public class MicoPhoneVcodeVerifyActivity extends PhoneBaseAuthVcodeVerifyActivity {

    @Override
    protected void initViews() {
        super.initViews();

        // Tag 2 is sign-up, tags 3 and 4 are password change, and every other tag is sign-in.
        if (2 == authTag) {
            ToolbarUtils.setToolbarTitle(toolbar, R.string.sign_up_title);
        } else if ((3 == authTag) || (4 == authTag)) {
            ToolbarUtils.setToolbarTitle(toolbar, R.string.string_change_pwd);
        } else {
            ToolbarUtils.setToolbarTitle(toolbar, R.string.signin);
        }

        // Only tags 2 and 3 show "next step". Tag 4 shares the password-change title, but its
        // button reads sign-in, like tag 1 and any other tag.
        if (2 == authTag || 3 == authTag) {
            TextViewUtils.setText(nextView, R.string.string_next_step);
        } else {
            TextViewUtils.setText(nextView, R.string.signin);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_phone_verification_layout;
    }

    /**
     * These overrides only call super and add the Subscribe annotation on this class.
     */
    @Override
    @Subscribe
    public void onPhoneAuthEvent(PhoneAuthEvent event) {
        super.onPhoneAuthEvent(event);
    }

    @Override
    @Subscribe
    public void onPhoneVcodeGet(PhoneVcodeGetHandler.Result result) {
        super.onPhoneVcodeGet(result);
    }

    @Override
    @Subscribe
    public void onVcodeCheck(PhoneVcodeCheckHandler.Result result) {
        super.onVcodeCheck(result);
    }

    @Override
    @Subscribe
    public void onVcodeLogin(AuthSignInVcodePhoneHandler.Result result) {
        super.onVcodeLogin(result);
    }


}
