/*
 * Concrete application that plugs this app's components into BaseApplication's startup hooks and
 * adds its own post-startup work. The base onCreate calls back into these overrides for the
 * account delegates, socket dispatchers, push token and token type. This onCreate then publishes
 * the static instance and runs app-level initialization, task scheduling and version logging.
 * initThirdPartySdks fetches remote config and, when the first-launch checks pass, registers
 * Facebook deferred-link and AppsFlyer attribution handlers that store a deep link for use after
 * login. MimiLifecycleCallbacks extends the base tracker to start game tasks on a switch to
 * foreground and stop them on a switch to background.
 */
package com.lanvalix;

import android.app.Activity;
import android.content.Context;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import app.util.ObjectUtils;
import app.account.bridge.AccountDialogListener;
import app.account.bridge.AccountGate;
import app.account.bridge.AccountService;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.applinks.AppLinkData;
import com.game.sys.GameWebLinkHandler;
import com.game.sys.analytics.RemoteConfigFetcher;
import com.game.util.task.GameTaskManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.lanvalix.misc.appstate.AppStateBridge;
import com.lanvalix.misc.login.LoginNavigator;
import com.lanvalix.data.model.TokenType;
import com.lanvalix.micosocket.ChatMsgForwarder;
import com.lanvalix.micosocket.MsgDispatcher2;
import com.lanvalix.micosocket.PacketDispatcherFactory;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.utils.StatsLogger;
import com.lanvalix.sys.hwpush.HuaweiUtils;
import com.lanvalix.sys.log.PostCreateTaskScheduler;
import com.lanvalix.sys.log.screens.IgnoredActivityNames;
import com.lanvalix.sys.outpage.AppLinkLogger;
import com.lanvalix.sys.outpage.OutPageLinkState;
import com.lanvalix.sys.utils.AppInitUtils;
import com.lanvalix.sys.utils.LeakCanaryUtils;
import com.lanvalix.dialog.DialogActionHandler;

import app.pref.GameTipPointPref;

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Map;

import syncbox.micosocket.PacketDispatcherDelegate;

public class MimiApplication extends BaseApplication {

    /**
     * Set only after super.onCreate returns and cleared in onTerminate, so getInstance yields null
     * during the base startup and after termination, and getAppContext then throws
     * NullPointerException.
     */
    private static MimiApplication instance;

    public static Context getAppContext() {
        return MimiApplication.getInstance().getApplicationContext();
    }

    public static MimiApplication getInstance() {
        return instance;
    }

    @Override
    protected AccountGate createAppDelegate() {
        return new AppStateBridge();
    }

    @Override
    protected ActivityLifecycleTracker createLifecycleCallbacks() {
        return new MimiLifecycleCallbacks();
    }

    @Override
    protected AccountService createEventDelegate() {
        return new LoginNavigator();
    }

    @Override
    protected AccountDialogListener createErrorHandler() {
        return new DialogActionHandler();
    }

    /**
     * Returns the token already stored in DeviceInfoPref; the HMS or Firebase request started here
     * finishes later and does not change this return value. It uses the same isHuaweiIdInstalled
     * test as getTokenType, so the token and its type always match.
     */
    @Override
    protected String getPushToken() {
        if (HuaweiUtils.isHuaweiIdInstalled()) {
            HMSAgent.init(this);
            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                public void onResult(int i) {
                    AppLogger.debug("Huawei HMS getToken rst:" + i);
                }
            });
            return DeviceInfoPref.getHuaWeiToken();
        } else {
            final FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
            firebaseInstanceId.getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                }
            });
            return DeviceInfoPref.getFcmPushToken();
        }
    }

    @Override
    protected PacketDispatcherDelegate createPacketDispatcher() {
        return PacketDispatcherFactory.create();
    }

    @Override
    protected TokenType getTokenType() {
        return HuaweiUtils.isHuaweiIdInstalled() ? TokenType.HUA_WEI : TokenType.FCM;
    }

    @Override
    protected HashSet<String> getLogWhitelist() {
        return IgnoredActivityNames.getIgnoredActivityNames();
    }

    @Override
    protected void initAppInfo() {
        AppInfoUtils.INSTANCE.initAppInfo(this, false, false, false, 140, "2.3.3.9.22", "com.game.friends.android", false, 2);
    }

    @Override
    protected void initThirdPartySdks() {

        // The base onCreate calls this last, and only outside an isPlaystation process.
        RemoteConfigFetcher.fetchConfig();

        //华为推送
        if (HuaweiUtils.isHuaweiIdInstalled()) {
            HMSAgent.init(this);
        }
        // The deferred link is fetched only when useNoUidTip returns true for this key.
        if (GameTipPointPref.useNoUidTip("GAME_APP_FIRST_LAUNCH_FB")) {
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    try {
                        AppLogger.debug("AppLinkData onDeferredAppLinkDataFetched:" + appLinkData);
                        if (ObjectUtils.isNotNull(appLinkData)) {
                            AppLogger.debug("AppLinkData onDeferredAppLinkDataFetched TargetUri:" + appLinkData.getTargetUri());
                            // Reads the native URL from the argument bundle; if that key is
                            // absent, the resulting exception is caught below and nothing is
                            // stored.
                            final String deferredNativelink = appLinkData.getArgumentBundle().getCharSequence("com.facebook.platform.APPLINK_NATIVE_URL").toString();
                            if (ObjectUtils.isNotBlank(deferredNativelink)) {
                                // The link is URL-decoded as UTF-8 and saved through
                                // OutPageLinkState as the request URL to use after login.
                                String deepLink = URLDecoder.decode(deferredNativelink, "UTF-8");
                                AppLinkLogger.logAppLink("AppLinkData onDeferredAppLinkDataFetched decode:" + deepLink);
                                OutPageLinkState.setRequestUrlAfterLogin(deepLink);
                            }
                        }
                    } catch (Throwable e) {
                        AppLogger.error(e);
                    }
                }
            });
        }

        // 仅首次启动时监听安装归因
        if (GameTipPointPref.useNoUidTip("GAME_APP_FIRST_LAUNCH")) {
            final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    try {
                        AppLogger.debug("Appsflyer onInstallConversionDataLoaded:" + conversionData);
                        if (ObjectUtils.isNotNull(conversionData)) {
                            //应用外投放
                            String deepLink = conversionData.get("af_dp");
                            if (ObjectUtils.isNotBlank(deepLink)) {
                                deepLink = URLDecoder.decode(deepLink, "UTF-8");
                                AppLinkLogger.logAppLink("Appsflyer onInstallConversionDataLoaded decode:" + deepLink);
                                OutPageLinkState.setRequestUrlAfterLogin(deepLink);
                            } else {
                                //游戏投放
                                String campaign = conversionData.get("campaign");
                                String media_source = conversionData.get("media_source");
                                if (ObjectUtils.isNotBlank(campaign)) {
                                    deepLink = GameWebLinkHandler.resolveGameLink(campaign);
                                    if (ObjectUtils.isNotBlank(deepLink)) {
                                        AppLinkLogger.logAppLink("Appsflyer onInstallConversionDataLoaded campaign:" + campaign + ",deepLink:" + deepLink);
                                        OutPageLinkState.setRequestUrlAfterLogin(deepLink);
                                        // The event name is the media source plus a suffix: source
                                        // "abc" gives "abc_ad_deepLink", and a missing source
                                        // gives "null_ad_deepLink".
                                        StatsLogger.logEvent(media_source + "_ad_deepLink");
                                    }
                                }
                            }
                        }
                        // All four callbacks unregister the listener, so only the first
                        // attribution result is handled while the process runs.
                        AppsFlyerLib.getInstance().unregisterConversionListener();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInstallConversionFailure(String errorMessage) {
                    try {
                        AppLogger.debug("Appsflyer onInstallConversionFailure:" + errorMessage);
                        AppsFlyerLib.getInstance().unregisterConversionListener();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    try {
                        AppLogger.debug("Appsflyer onAppOpenAttribution:" + attributionData);
                        AppsFlyerLib.getInstance().unregisterConversionListener();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAttributionFailure(String s) {
                    try {
                        AppLogger.debug("Appsflyer onAppOpenAttribution:" + s);
                        AppsFlyerLib.getInstance().unregisterConversionListener();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
            try {
                // A registration failure is logged and does not stop startup.
                AppsFlyerLib.getInstance().registerConversionListener(this, conversionListener);
            } catch (Throwable e) {
                AppLogger.error("Appsflyer registerConversionListener", e);
            }
        }
    }

    @Override
    protected MsgDispatcher2 createSocketListener() {
        return new ChatMsgForwarder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published only after the base startup, which has already called the overrides above.
        instance = this;

        AppInitUtils.init();

        SmilyService.loadSmilyData();

        PostCreateTaskScheduler.schedulePostCreateTask(this);

        LeakCanaryUtils.install(this);

        // Runs after initAppInfo has filled AppInfoUtils, so the version fields are populated.
        logVersionInfo();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Requests a garbage collection and finalization at every trim level, whatever its value.
        System.gc();
        System.runFinalization();
    }

    /**
     * The game room runs in its own process, so its pause does not reach the lifecycle tracker
     * here; the foreground state is published again from this process's resumed screens.
     */
    public void onGameRoomPause() {
        updateForegroundState();
    }

    @Override
    protected int getProductId() {
        return 1;
    }

    /**
     * Game tasks follow the foreground state: they start on the switch to foreground for a
     * logged-in user and stop once no activity remains between resume and stop.
     */
    private class MimiLifecycleCallbacks extends ActivityLifecycleTracker {
        @Override
        public void onActivityResumed(Activity activity) {
            // Evaluated before super adds this activity, so it is true only for the first screen
            // resumed after a period in background.
            if (!isInForeground()) {
                if (UserPref.isLogined()) {
                    GameTaskManager.startTasks();
                }
            }
            super.onActivityResumed(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // super runs first, so this activity is already removed when the foreground state is
            // checked.
            super.onActivityStopped(activity);
            if (!isInForeground()) {
                GameTaskManager.stopTasks();
            }
        }
    }
}
