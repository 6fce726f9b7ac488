package com.lanvalix.sdk;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;

/**
 * Starts install attribution with the app's AppsFlyer dev key; without a key it is not started.
 */
public class AppsFlyerInit {

    public static void init(Context context, String devKey) {
        if (context == null || ObjectUtils.isBlank(devKey)) {
            AppLogger.d("AppsFlyerInit no dev key, attribution not started");
            return;
        }
        Context appContext = context.getApplicationContext();
        AppsFlyerLib.getInstance().init(devKey, null, appContext);
        AppsFlyerLib.getInstance().start(appContext);
    }
}
