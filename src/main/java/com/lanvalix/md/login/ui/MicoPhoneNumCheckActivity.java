/*
 * Runs the phone-number entry screen on PhoneBaseAuthNumCheckActivity. It picks the toolbar title
 * from the flow flags and re-declares two bus handlers, because Otto looks for @Subscribe methods
 * only on the registered object's concrete class.
 */
package com.lanvalix.md.login.ui;

import base.auth.library.mobile.PhoneAuthEvent;
import base.auth.library.mobile.PhoneBaseAuthNumCheckActivity;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.ToolbarUtils;
import com.lanvalix.net.handler.PhoneCheckHandler;

import com.squareup.otto.Subscribe;

public class MicoPhoneNumCheckActivity extends PhoneBaseAuthNumCheckActivity {

    @Override
    protected void initViews() {
        super.initViews();

        // fromRestPwd is checked before fromSignup. A reset shows the enter-phone title, sign-up
        // shows the signup title, and every other case shows sign-in.
        if (fromRestPwd) {
            ToolbarUtils.setToolbarTitle(toolbar, R.string.string_enter_phone_number);
        } else {
            if (fromSignup) {
                ToolbarUtils.setToolbarTitle(toolbar, R.string.signup);
            } else {
                ToolbarUtils.setToolbarTitle(toolbar, R.string.signin);
            }
        }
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
    public void onPhoneCheckResult(PhoneCheckHandler.Result result) {
        super.onPhoneCheckResult(result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_phone_layout;
    }

}
