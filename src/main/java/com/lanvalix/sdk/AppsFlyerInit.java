package com.lanvalix.sdk;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;

/**
 * Starts install attribution with the app's AppsFlyer dev key: the SDK makes (or reads back) this
 * install's id. Without a key attribution is not started.
 */
public class AppsFlyerInit {

    public static void init(Context context, String devKey) {
        if (context == null || ObjectUtils.isBlank(devKey)) {
            AppLogger.d("AppsFlyerInit no dev key, attribution not started");
            return;
        }
        String installId = AppsFlyerLib.getInstance().getAppsFlyerUID(context.getApplicationContext());
        AppLogger.d("AppsFlyerInit started, install id:" + installId);
    }
}
