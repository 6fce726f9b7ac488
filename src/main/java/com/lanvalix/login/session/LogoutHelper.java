/*
 * Tears down the signed-in session. logout clears local prefs, drafts, message state, the Facebook
 * login, push and sync services, images, notifications, game tasks and the shared auth key, then
 * optionally opens the profile tab. logoutQuietly only re-requests game config and reloads the
 * current user's profile, without clearing anything.
 */
package com.lanvalix.login.session;

import android.app.Activity;

import base.common.app.AppInfoUtils;

import com.facebook.login.LoginManager;
import com.game.ui.dialog.activity.GameActivityDialog;
import com.game.util.task.GameTaskManager;
import com.lanvalix.draft.ConvDraftStore;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.micosocket.ChatMessageSender;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.pref.basic.Preferences;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.navigation.MainNavigator;
import com.lanvalix.image.utils.ImageFetcher;

import app.game.net.GameUserRequests;
import app.pref.GameTimeUidPref;
import app.notify.NotificationCanceller;

import syncbox.core.client.SyncboxClient;
import syncbox.micosocket.AuthHandler;
import syncbox.micosocket.sdk.push.PushService;

public class LogoutHelper {

    public static void logout(Activity activity, boolean all) {
        Preferences.clear();
        ConvDraftStore.clear();
        NewMessageService.getInstance().clear();
        GameTimeUidPref.clear();
        LoginManager.getInstance().logOut();

        ChatMessageSender.getInstance().startConnection();
        PushService.stopPush(AppInfoUtils.getAppContext());
        SyncboxClient.stop(AppInfoUtils.getAppContext());
        StoreService.INSTANCE.stopStoreService();
        ImageFetcher.clear();
        NotificationCanceller.cancelAllNotifications();
        GameTaskManager.clearTasks();
        DeviceInfoPref.saveAdFromGameType(0);
        AuthHandler.clearSharedKey(AppInfoUtils.getAppContext());
        GameActivityDialog.resetLastActivityId();
        // Navigation runs last, after every clear, and only when all is true. With false the
        // caller stays on the current screen.
        if (all) {
            MainNavigator.openProfileTab(activity);
        }
    }

    public static void logoutQuietly() {
        // Issues two requests only. Nothing local is cleared, so session data saved at login stays
        // in place.
        GameUserRequests.requestConfig(false);
        UserProfileRequests.loadUserProfile("", MeService.getMeUid(), true);
    }
}
