package com.lanvalix.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

/**
 * Keys and ids the build supplies, read from the application's manifest meta-data; a value the
 * build does not supply reads as "" or 0.
 */
public class KeyProviderUtils {

    private static Bundle metaData() {
        Context context = AppInfoUtils.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Throwable e) {
            AppLogger.e(e);
            return null;
        }
    }

    private static String getString(String name) {
        Bundle metaData = metaData();
        Object value = metaData == null ? null : metaData.get(name);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getAppsFlyerKey() {
        return getString("key.appsflyer");
    }

    /**
     * The package kind that leads the app's package id.
     */
    public static int getPackKeyid() {
        Bundle metaData = metaData();
        return metaData == null ? 0 : metaData.getInt("key.pack_id", 0);
    }

    /**
     * The name of the app's root folder on storage.
     */
    public static String getAppFileRootKey() {
        return getString("key.file_root");
    }
}
