/*
 * Static steps that finish logging in. onLoginSuccess restarts the store service, resets the SSO
 * flag, notifies the logged-in state and stores the user. enterHome starts the store service,
 * reads the current user and notifies the logged-in state before closing. Every close variant goes
 * through finishLogin, which reports the finished login to SyncboxClient, opens the home tab,
 * finishes the given activity and, if asked, posts CLOSE_LOGIN_PAGE.
 */
package com.lanvalix.login.ui;

import android.app.Activity;

import base.common.app.AppInfoUtils;

import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.lanvalix.feature.user.login.state.LoginStateNotifier;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.pref.data.SyncBoxPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.navigation.MainNavigator;

import syncbox.core.client.SyncboxClient;

public class LoginFlow {

    public static void onLoginSuccess(UserInfo userInfo) {
        // Stopping before starting restarts the store service for the newly signed-in user.
        StoreService.INSTANCE.stopStoreService();
        StoreService.INSTANCE.startStoreService();
        SyncBoxPref.resetSsoFlagBySign();

        LoginStateNotifier.notifyLoggedIn();
        MeService.setThisUser(userInfo);
    }

    public static void enterHome(Activity activity) {
        StoreService.INSTANCE.startStoreService();

        MeService.getThisUser();
        LoginStateNotifier.notifyLoggedIn();

        closeLoginPageAndNotify(activity);
    }

    public static void closeLoginPageAndNotify(Activity activity) {
        finishLogin(activity, true);
    }

    public static void closeLoginPageSilently(Activity activity) {
        finishLogin(activity, false);
    }

    public static void closeLoginPage(Activity activity, boolean isNotifyGameEvent) {
        finishLogin(activity, isNotifyGameEvent);
    }

    public static void leaveLogin(Activity activity) {
        closeLoginPageSilently(activity);
    }

    private static void finishLogin(Activity activity, boolean isNotifyGameEvent) {
        SyncboxClient.onLoginFinished(AppInfoUtils.getAppContext());
        MainNavigator.openHomeTab(activity);
        // The activity is finished only after openHomeTab has used it, and the optional game event
        // is posted last.
        activity.finish();
        if (isNotifyGameEvent) {
            GameEvent.postGameEvent(GameEventType.CLOSE_LOGIN_PAGE);
        }
    }
}
