/*
 * Abstract application base that runs process-aware startup and tracks which screens are visible.
 * onCreate relies on AppInfoUtils being filled by the subclass's initAppInfo, then branches on the
 * process. The push process stops after giving PushManager its context. An isPlaystation process
 * skips the lifecycle tracker, downloader, socket dispatcher and socket connection. The main
 * process also sets up PushManager and ImageFetcher. Subclasses supply the push token, product id,
 * dispatchers and account delegates through abstract hooks. ActivityLifecycleTracker maintains the
 * static resumedActivities set, publishes the foreground state derived from it, and on a switch to
 * background can trigger a once-per-day storage usage report.
 */
package com.lanvalix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import base.common.app.AppInfoUtils;
import base.common.device.DeviceIds;
import base.common.device.SystemInfo;
import base.common.device.TelephonyInfo;
import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;
import base.common.logger.MicoLogger;
import base.common.time.DateInfo;
import base.common.time.TimeCompare;
import base.sys.test.api.ApiTestConfig;
import base.sys.utils.BaseLanguageUtils;
import base.sys.utils.ForegroundTracker;
import base.sys.utils.SamsungBugFix;

import app.base.core.state.ForegroundNotifier;
import app.util.ObjectUtils;
import app.util.ResUtils;
import app.account.bridge.AccountDialogListener;
import app.account.bridge.AccountGate;
import app.account.bridge.AccountGateHolder;
import app.account.bridge.AccountService;
import app.account.bridge.AccountServiceLocator;
import app.stats.PageTracker;
import app.stats.purchase.PurchaseStats;

import com.facebook.FacebookSdk;
import com.game.friends.android.R;
import com.game.model.AppFileCache;
import com.game.sys.analytics.AnalyticsReporter;
import com.game.util.CacheSizeCalculator;
import com.game.util.StorageSizeHelper;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.lanvalix.common.util.KeyProviderUtils;
import com.lanvalix.constants.ServerAddress;
import com.lanvalix.constants.UrlConstants;
import com.lanvalix.data.model.TokenType;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.image.utils.ImageFetcher;
import com.lanvalix.micosocket.MsgDispatchHub;
import com.lanvalix.micosocket.MsgDispatcher2;
import com.lanvalix.model.file.FileStore;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.setting.NioServer;
import com.lanvalix.net.utils.okhttp.OkHttpConnection;
import com.lanvalix.sdk.AppsFlyerInit;
import com.lanvalix.sdk.SdkDebugConfig;
import com.lanvalix.dialog.DialogBuilder;
import com.lanvalix.dialog.ToastUtils;

import app.game.net.GameUserRequests;
import app.pref.ApkUpdatePref;
import com.liulishuo.filedownloader.FileDownloader;

import java.net.Proxy;
import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import syncbox.micosocket.ConnectionsManager;
import syncbox.micosocket.PacketDispatcherDelegate;
import syncbox.micosocket.sdk.push.PushManager;
import syncbox.micosocket.sdk.tools.GcmUtils;

public abstract class BaseApplication extends MultiDexApplication {

    /**
     * Hash codes of activities, added on resume and removed on stop, so a paused but not yet
     * stopped activity still counts; an empty set means the app is in background. Static, so every
     * tracker instance shares it.
     */
    private static HashSet<Integer> resumedActivities = new HashSet<>();

    /**
     * Expects an activity's hashCode(), the same key the tracker stores; returns false whenever
     * the set is empty.
     */
    public static boolean isActivityResumed(int hash) {
        return ObjectUtils.isNotEmptyCollection(resumedActivities) && resumedActivities.contains(hash);
    }

    /**
     * Makes FileDownloader open its connections through OkHttp with 15-second read and write
     * timeouts and Proxy.NO_PROXY, so downloads connect directly instead of through a configured
     * proxy.
     */
    private void initDownloadHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.proxy(Proxy.NO_PROXY);

        DownloadMgrInitialParams.InitCustomMaker initMaker = new DownloadMgrInitialParams.InitCustomMaker();
        initMaker.connectionCreator(new OkHttpConnection.ClientConnectionFactory(builder));
        FileDownloader.init(this, initMaker);

    }

    /**
     * Starts the socket layer with device, version and push-token data; it reads AppInfoUtils and
     * the subclass hooks getPushToken and getTokenType, so it must run after initAppInfo.
     */
    private void initConnections() {
        String processName = GcmUtils.getCurrentProcessName(this);

        //仅在主进程初始化
        if (null == processName || processName.equals(getApplicationContext().getPackageName())) {
            ConnectionsManager.getInstance().init(createPacketDispatcher(), this,
                    getProductId(), FileStore.getCrashPath(),
                    DeviceIds.getUserAgent(),
                    getPushToken(),
                    getTokenType(),
                    AppInfoUtils.INSTANCE.getVersionName(),
                    AppInfoUtils.INSTANCE.getVersionCode(),
                    AppInfoUtils.INSTANCE.getPackageId(),
                    AppInfoUtils.INSTANCE.getSysCountryCode(),
                    TelephonyInfo.getSimOperator(this),
                    AppInfoUtils.INSTANCE.isDebug()
            );

            // In debug builds, the server address is forced to the fixed ServerAddress host and
            // port after init.
            if (AppInfoUtils.INSTANCE.isDebug()) {
                ConnectionsManager.getInstance().setSvrAddrForce(new NioServer(ServerAddress.serverIp, ServerAddress.serverPort));
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Applies the locale to the incoming context before super attaches it.
        BaseLanguageUtils.updateLocale(base, "Application attachBaseContext");
        super.attachBaseContext(base);
    }

    protected abstract AccountGate createAppDelegate();

    protected abstract ActivityLifecycleTracker createLifecycleCallbacks();

    protected abstract AccountService createEventDelegate();

    protected abstract AccountDialogListener createErrorHandler();

    protected abstract String getPushToken();

    protected abstract int getProductId();

    protected abstract PacketDispatcherDelegate createPacketDispatcher();

    protected abstract TokenType getTokenType();

    protected abstract HashSet<String> getLogWhitelist();

    protected abstract void initAppInfo();

    protected abstract void initThirdPartySdks();

    /**
     * True when no tracked activity sits between resume and stop; each call logs the current set
     * size.
     */
    public boolean hasNoneActivityResumed() {
        AppLogger.debug("MicoLifecycleCallbacks hasNoneActivityResume:" + resumedActivities.size());
        return resumedActivities.size() == 0;
    }

    public boolean isInForeground() {
        return !hasNoneActivityResumed();
    }

    /**
     * Publishes the current foreground flag to ForegroundNotifier; the tracker calls this after
     * every add and remove.
     */
    public void updateForegroundState() {
        ForegroundNotifier.notifyState(isInForeground());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the locale after super has handled the new configuration.
        BaseLanguageUtils.updateLocale(this, "Application onConfigurationChanged");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //必须最先执行此方法 依赖于此数据
        initAppInfo();

        // When true, this process skips the lifecycle tracker, event bus, downloader, socket
        // dispatcher, logger setup, Facebook setup, page tracking, socket connection and
        // initThirdPartySdks.
        boolean isPlaystation = GcmUtils.isPlaystationProcess(this);

        if (!isPlaystation) {
            registerActivityLifecycleCallbacks(createLifecycleCallbacks());
            EventBusHelper.initBus();
        }

        // Console output is switched on only for debug builds.
        ConsoleLogger.setConsole(AppInfoUtils.INSTANCE.isDebug());

        ApiTestConfig.loadTestConfig();

        ToastUtils.init();

        if (!isPlaystation) {
            initDownloadHttpClient();

            MsgDispatchHub.setDispatcher(createSocketListener());

            MicoLogger.initMicoLogger(this);

            UrlConstants.refreshServerUrls();
        }

        // The push process needs only PushManager's context; returning here skips analytics, the
        // broadcast receiver, locale reset and the account delegates.
        if (GcmUtils.isPushProcess(this)) {
            PushManager.getInstance().setContext(this);

            return;
        }


        // The main process gets push setup and image loading, an isPlaystation process gets image
        // loading only, and any other process gets neither.
        if (GcmUtils.isMainProcess(this)) {
            PushManager.getInstance().setContext(this);
            ImageFetcher.init(this);

        } else if (isPlaystation) {
            ImageFetcher.init(this);
        }


        // 以下为各主界面进程都要启动的代码
        AppsFlyerInit.init(this, KeyProviderUtils.getAppsFlyerKey());

        if (!isPlaystation) {
            FacebookSdk.setApplicationId(ResUtils.getStringOrEmpty(R.string.facebook_app_id));
            FacebookSdk.sdkInitialize(this);
            SdkDebugConfig.setDebugMode(AppInfoUtils.INSTANCE.isDebug());

            PageTracker.setIgnorePages(getLogWhitelist());
            PurchaseStats.logSessionStart();
        }

        AnalyticsReporter.initAnalytics(this);
        AnalyticsReporter.setUserProperties(this);


        // Registered in every process that reaches this point, which means all processes except
        // the push process.
        AppBroadCastReceiver.register(this);

        // Language init
        BaseLanguageUtils.resetLocale();

        // Every non-push process gets the dialog, account-service and account-gate delegates, and
        // they are installed before initConnections starts the socket layer.
        DialogBuilder.setDialogCallback(createErrorHandler());
        AccountServiceLocator.setService(createEventDelegate());
        AccountGateHolder.setGate(createAppDelegate());

        if (!isPlaystation) {
            initConnections();

            SamsungBugFix.saveSamsungFlag();
            //最后执行
            initThirdPartySdks();
        }

    }

    /**
     * Builds a multi-line device and app summary and logs it at debug level; if a getter throws,
     * the error is logged and the text appended before the failure is still written.
     */
    protected void logVersionInfo() {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("==========version info start==========\n")
                    .append("Device  : ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL)
                    .append(" (").append(Build.PRODUCT).append(")\n")
                    .append("Android: ").append(Build.VERSION.RELEASE)
                    .append(" (").append(Build.VERSION.INCREMENTAL).append(", ").append(Build.DISPLAY).append(")\n")
                    .append("Memory : ").append(SystemInfo.getMemoryInfo()).append("\n")
                    .append("OS Host: ").append(Build.HOST).append("\n")
                    .append("AppInfo: ").append(AppInfoUtils.INSTANCE.getApplicationId())
                    .append("_").append(AppInfoUtils.INSTANCE.getVersionName())
                    .append("_").append(AppInfoUtils.INSTANCE.getVersionCode()).append("\n")
                    .append("PackageId: ").append(AppInfoUtils.INSTANCE.getPackageId()).append("\n")
                    .append("SysCountry: ").append(AppInfoUtils.INSTANCE.getSysCountryCode()).append("\n")
                    .append("==========version info end==========\n");
        } catch (Exception e) {
            AppLogger.error(e);
        }
        AppLogger.debug(builder.toString());
    }

    protected abstract MsgDispatcher2 createSocketListener();

    /**
     * front/backgroud callback
     *
     */
    protected class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Checked before the add below, so the counter rises only on the first resume after
            // the set was empty, which is a background-to-foreground switch, and only for a
            // logged-in user.
            if ((!isInForeground()) && UserPref.isLogined()) {
                UserPref.increaseBackgroud2ForeAcount();
            }

            // Adding an activity that is already present leaves the set unchanged, so repeated
            // resumes without a stop count once.
            resumedActivities.add(activity.hashCode());
            updateForegroundState();
            ForegroundTracker.onForegroundResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Removal happens on stop rather than pause: when one screen opens another, the new
            // screen resumes before the old one stops, so the set never empties during the
            // handover.
            resumedActivities.remove(activity.hashCode());
            ForegroundTracker.setBackground(activity);
            updateForegroundState();

            // 前后台切换，判断是否更新app占用情况
            Calendar lastCal = Calendar.getInstance();
            // The last report time from ApkUpdatePref and the current time are both wrapped as
            // DateInfo for the year and day comparisons below.
            lastCal.setTimeInMillis(ApkUpdatePref.getAppSpaceUploadTimestamp());
            DateInfo lastUploadTime = new DateInfo(lastCal);
            DateInfo todayTime = new DateInfo(Calendar.getInstance());

            ConsoleLogger.debug("app_use_space", "app 占用情况上报，是否在后台：" + !isInForeground()
                    + " 是否已经登录："
                    + !(ObjectUtils.isZeroLong(MeService.getMeUid()))
                    + " 今天是否需要上报："
                    + (!TimeCompare.isSameYear(lastUploadTime, todayTime)
                    || !TimeCompare.isSameDay(lastUploadTime, todayTime)));

            // Reports only when the app has just gone to background, a user id is set, and the
            // last report falls in a different year or on a different day; a report made yesterday
            // in the same year passes through the day check.
            if (!isInForeground() && !(ObjectUtils.isZeroLong(MeService.getMeUid()))
                    && (!TimeCompare.isSameYear(lastUploadTime, todayTime)
                    || !TimeCompare.isSameDay(lastUploadTime, todayTime))) {
                //获取内存大小执行异步执行
                Observable.just(0).subscribeOn(Schedulers.io()).map(new Func1<Object, AppFileCache>() {
                    @Override
                    public AppFileCache call(Object o) {
                        long audioCacheSize = 0;
                        long logCacheSize = 0;
                        long imgCacheSize = 0;
                        long gameCacheSize = 0;
                        long otherCacheSize = 0;
                        // If any measurement throws, the sizes already read keep their values and
                        // the rest stay at 0.
                        try {
                            audioCacheSize = CacheSizeCalculator.getAudioCacheSize();
                            logCacheSize = CacheSizeCalculator.getLogCacheSize();
                            imgCacheSize = CacheSizeCalculator.getFrescoCacheSize();
                            gameCacheSize = CacheSizeCalculator.getGameCacheSize();
                            // Other is what remains of the total after the four parts: total 100,
                            // audio 10, log 5, images 30 and game 20 give 35.
                            otherCacheSize = CacheSizeCalculator.getTotalCacheSize() - audioCacheSize - logCacheSize - imgCacheSize - gameCacheSize;
                        } catch (Throwable t) {
                            ConsoleLogger.debug("app_use_space", "app 占用情况上报,报错： " + t.toString());
                        }
                        ConsoleLogger.debug("app_use_space", "app 占用情况上报,数据统计完毕");
                        return new AppFileCache(audioCacheSize, logCacheSize, imgCacheSize, gameCacheSize, otherCacheSize);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AppFileCache>() {
                    @Override
                    public void call(final AppFileCache cache) {
                        ConsoleLogger.debug("app_use_space", "准备上报");
                        // The listener is attached before queryPackageSize is called, and the
                        // report is sent from inside the listener.
                        StorageSizeHelper helper = StorageSizeHelper.getInstance();
                        helper.setSizeListener(new StorageSizeHelper.SizeListener() {
                            @Override
                            public void onSizeResult(long cacheSize, long dataSize, long codeSize) {
                                ConsoleLogger.debug("app_use_space", "app 占用情况上报,缓存大小: " + cacheSize + " 数据大小: "
                                        + dataSize + " 应用大小: " + codeSize + " audioSpace " + cache.audioSpace + " logSpace " + cache.logSpace
                                        + " imgSpace " + cache.imgSpace + " gameSpace " + cache.gameSpace + " otherSpace " + cache.otherSpace);

                                // Sends the package code, cache and data sizes together with the
                                // measured breakdown; the empty string and the 0 are passed as
                                // fixed values.
                                GameUserRequests.reportGameStats("", codeSize,
                                        cacheSize, cache.audioSpace,
                                        cache.logSpace, cache.imgSpace,
                                        cache.gameSpace, 0, cache.otherSpace,
                                        dataSize);
                            }
                        });
                        helper.queryPackageSize(BaseApplication.this);
                    }
                });

            }


        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    }
}
