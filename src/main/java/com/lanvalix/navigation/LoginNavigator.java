/*
 * Chooses between the regular login screen and the Saudi login and registration screens. Three
 * openers apply the same test: Saudi login enabled in AuthConfigUtils, a non-blank password in
 * MeUserCache and a non-zero top id there. Only when all three hold do they go to
 * LoginForSaudiActivity; otherwise they go to MicoLoginActivity. The remaining methods start one
 * screen directly with fixed extras. State comes only from those two caches, read on each call.
 */
package com.lanvalix.navigation;

import android.app.Activity;
import android.content.Intent;

import base.auth.model.AuthUser;
import base.sys.utils.AuthConfigUtils;
import base.sys.utils.MeUserCache;

import app.util.ObjectUtils;

import com.game.ui.loginforsaudi.LoginForSaudiActivity;
import com.game.ui.loginforsaudi.Register2ForSaudiActivity;
import com.game.ui.loginforsaudi.RegisterForSaudiActivity;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.login.ui.MicoLoginActivity;
import com.lanvalix.md.login.ui.MicoPhoneNumCheckActivity;
import com.lanvalix.md.login.ui.MicoSignUpCompleteActivity;

public class LoginNavigator extends ActivityNavigator {

    public static void openLogin(Activity activity, boolean isFromOut) {

        // When the test fails, the regular screen starts with no extras, so isFromOut is dropped
        // on that branch.
        if (AuthConfigUtils.isSaudiLoginEnabled() &&
                ObjectUtils.isNotBlank(MeUserCache.getUserPwd()) &&
                !ObjectUtils.isZeroLong(MeUserCache.getTopId())) {

            openSaudiLogin(activity, isFromOut);
        } else {
            startActivity(activity, MicoLoginActivity.class);
        }
    }

    public static void openSaudiLogin(Activity activity, boolean isFromOut) {

        startActivity(activity, LoginForSaudiActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("isFromOut", isFromOut);
            }
        });
    }

    public static void openLoginFromOut(Activity activity, boolean isFromOut) {

        // Applies the same test as openLogin. The Saudi branch always passes true for isFromOut
        // whatever the caller gave, while the regular branch forwards the caller's value.
        if (AuthConfigUtils.isSaudiLoginEnabled() &&
                ObjectUtils.isNotBlank(MeUserCache.getUserPwd()) &&
                !ObjectUtils.isZeroLong(MeUserCache.getTopId())) {
            openSaudiLogin(activity, true);
        } else {
            startActivity(activity, MicoLoginActivity.class, new IntentSetter() {
                @Override
                public void setIntent(Intent intent) {
                    intent.putExtra("isFromOut", isFromOut);
                }
            });
        }
    }

    /**
     * The boolean goes under "fromRestPwd", spelled as shown, for the phone check screen to read.
     */
    public static void openPhoneNumCheck(Activity activity, boolean fromRestPwd) {
        startActivity(activity, MicoPhoneNumCheckActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("fromRestPwd", fromRestPwd);
            }
        });
    }

    public static void openRegisterForSaudi(Activity activity) {
        startActivity(activity, RegisterForSaudiActivity.class);
    }

    public static void openLoginWithUser(Activity activity, String name, long userId) {
        // On the Saudi branch the user id and name travel with isFromOut fixed at true. On the
        // regular branch only "userId" and "name" are written.
        if (AuthConfigUtils.isSaudiLoginEnabled() &&
                ObjectUtils.isNotBlank(MeUserCache.getUserPwd()) &&
                !ObjectUtils.isZeroLong(MeUserCache.getTopId())) {

            openSaudiLoginWithUser(activity, name, userId, true);
        } else {
            startActivity(activity, MicoLoginActivity.class, new IntentSetter() {
                @Override
                public void setIntent(Intent intent) {
                    intent.putExtra("userId", userId);
                    intent.putExtra("name", name);
                }
            });
        }
    }

    /**
     * Passes the AuthUser object whole under "user".
     */
    public static void openSignUpComplete(Activity activity, AuthUser user) {

        startActivity(activity, MicoSignUpCompleteActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("user", user);
            }
        });
    }

    /**
     * Starts the Saudi login with no extras and without the cache test the other openers apply.
     */
    public static void openSaudiLoginDefault(Activity activity) {

        startActivity(activity, LoginForSaudiActivity.class);
    }

    /**
     * Writes the same "isFromOut" key as openSaudiLogin, so either entry gives the screen one flag
     * to read.
     */
    public static void openSaudiLoginWithUser(Activity activity, String name, long userId, boolean isFromOut) {

        startActivity(activity, LoginForSaudiActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("userId", userId);
                intent.putExtra("name", name);
                intent.putExtra("isFromOut", isFromOut);
            }
        });
    }

    /**
     * Carries three strings for the second Saudi registration screen, with no check on them.
     */
    public static void openRegister2ForSaudi(Activity activity, String displayName, String fid, String id) {

        startActivity(activity, Register2ForSaudiActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("displayName", displayName);
                intent.putExtra("fid", fid);
                intent.putExtra("id", id);
            }
        });
    }
}
