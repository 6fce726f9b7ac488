/*
 * Opens the account-binding screens for phone and Facebook. Each static method names a target
 * activity and, where needed, an IntentSetter that writes string or int extras into the Intent the
 * inherited startActivity builds. The phone screens after the check screen all receive the same
 * "code" and "num" keys, so a receiver reads them the same way wherever it sits, and the password
 * screen adds "verifycode". Nothing is held between calls.
 */
package com.lanvalix.navigation;

import android.app.Activity;
import android.content.Intent;

import base.auth.model.LoginType;

import com.game.ui.bind.FaceBookBindActivity;
import com.game.ui.bind.FaceBookBindSuccessActivity;
import com.game.ui.bind.PhoneBindAuthPasswordActivity;
import com.game.ui.bind.PhoneBindCheckActivity;
import com.game.ui.bind.PhoneBindSuccessActivity;
import com.game.ui.bind.PhoneBindVcodeVerifyActivity;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;

public class BindNavigator extends ActivityNavigator {

    /**
     * Starts the check screen with no extras, unlike the other phone screens.
     */
    public static void openPhoneBindCheck(Activity activity) {
        startActivity(activity, PhoneBindCheckActivity.class);
    }

    public static void openPhoneBindVcodeVerify(Activity activity, String code, String num) {
        startActivity(activity, PhoneBindVcodeVerifyActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("code", code);
                intent.putExtra("num", num);
            }
        });
    }

    public static void openPhoneBindAuthPassword(Activity activity, String code, String num, String verifyCode) {
        startActivity(activity, PhoneBindAuthPasswordActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("code", code);
                intent.putExtra("num", num);
                intent.putExtra("verifycode", verifyCode);
            }
        });
    }

    public static void openPhoneBindSuccess(Activity activity, String code, String num) {
        startActivity(activity, PhoneBindSuccessActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("code", code);
                intent.putExtra("num", num);
            }
        });
    }

    /**
     * Stores loginType.value() under "type", so loginType must be non-null when the Intent is
     * filled.
     */
    public static void openFaceBookBind(Activity activity, LoginType loginType) {
        startActivity(activity, FaceBookBindActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("type", loginType.value());
            }
        });
    }

    /**
     * Reuses the "type" key of the bind screen, here as a raw int, next to the avatar and name
     * strings.
     */
    public static void openFaceBookBindSuccess(Activity activity, int type, String avatar, String name) {
        startActivity(activity, FaceBookBindSuccessActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("type", type);
                intent.putExtra("avatar", avatar);
                intent.putExtra("name", name);
            }
        });
    }
}
