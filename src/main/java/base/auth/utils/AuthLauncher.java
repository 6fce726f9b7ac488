/*
 * Starts the authentication screen for a login type. Facebook goes to FacebookAuthActivity, and
 * every other type gets its activity class from AccountServiceLocator. The caller's tag is passed
 * as the "tag" extra, which BaseAuthActivity reads back and returns in its result events.
 */
package base.auth.utils;

import android.app.Activity;
import android.content.Intent;

import base.auth.library.FacebookAuthActivity;
import base.auth.model.LoginType;

import app.account.bridge.AccountServiceLocator;
import app.stats.LoginStats;
import app.util.ObjectUtils;

import com.lanvalix.md.base.ui.navigation.ActivityNavigator;

public class AuthLauncher extends ActivityNavigator {

    private static void startAuthActivity(final Activity activity, final String tag, LoginType loginType) {
        Class<?> cls;
        if (LoginType.Facebook == loginType)
            cls = FacebookAuthActivity.class;
        else
            cls = AccountServiceLocator.getLoginClass(loginType);
        // If no class is found for the type, nothing is started and the caller is not told.
        if (!ObjectUtils.isNull(cls))
            startActivity(activity, cls, new IntentSetter() {
                @Override
                public void setIntent(Intent intent) {
                    intent.putExtra("tag", tag);
                }
            });
    }

    public static void launchAuth(Activity activity, String tag, LoginType loginType) {
        startAuthActivity(activity, tag, loginType);
    }

    public static void launchAuthWithStat(Activity activity, String tag, LoginType loginType) {
        // The login-start stat is logged before the launch, so it is recorded even when no
        // activity class is found.
        LoginStats.logLoginStart(loginType);
        startAuthActivity(activity, tag, loginType);
    }
}
