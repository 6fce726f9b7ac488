package com.lanvalix.stats;

import android.content.Context;
import android.util.Log;

import com.lanvalix.model.pref.data.UserPref;

import java.util.HashMap;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import base.sys.utils.BaseLanguageUtils;

/**
 * Base of the stats loggers: the fields every event carries and the recording of events.
 */
public class BasicStatsBase {

    /**
     * A new map on each call: uid, app version, package id, system country and app language.
     */
    public static HashMap<String, String> getBasicInfo() {
        HashMap<String, String> info = new HashMap<>();
        try {
            info.put("uid", String.valueOf(UserPref.getUID()));
            info.put("version", AppInfoUtils.INSTANCE.getVersionName());
            info.put("packageId", String.valueOf(AppInfoUtils.INSTANCE.getPackageId()));
            info.put("country", AppInfoUtils.INSTANCE.getSysCountryCode());
            info.put("lang", BaseLanguageUtils.normalizeLanguage());
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return info;
    }

    /**
     * The stack trace of the throwable as text.
     */
    public static String exception(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static void log(Context context, String event) {
        onUMengEventBasic(context, event, new HashMap<String, String>(), 1);
    }

    /**
     * Records one stats event with its fields in the app log (the analytics stand-in keeps no
     * events); the flag goes with the fields as "flag".
     */
    protected static void onUMengEventBasic(Context context, String event, HashMap<String, String> info, int eventFlag) {
        if (context == null || event == null) {
            return;
        }
        HashMap<String, String> fields = info == null ? new HashMap<String, String>() : info;
        fields.put("flag", String.valueOf(eventFlag));
        AppLogger.info("StatsEvent " + event + " " + fields);
    }
}
