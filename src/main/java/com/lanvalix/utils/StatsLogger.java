/*
 * Sends plain analytics events through the StatsBase log method using the application context.
 */
package com.lanvalix.utils;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import app.stats.StatsBase;

public class StatsLogger extends StatsBase {


    /**
     * The event name is sent unchanged.
     */
    public static void logEvent(String event) {
        AppInfoUtils appInfoUtils = AppInfoUtils.INSTANCE;
        StatsLogger.log(AppInfoUtils.getAppContext(), event);
    }

    public static void logEventWithSuffix(String pref, String suffix) {
        String event = pref;
        if (!ObjectUtils.isBlank(suffix)) {
            // A non-blank suffix is joined with a hyphen, so "share" and "fb" give "share-fb". A
            // blank suffix sends pref alone.
            event = pref + "-" + suffix;
        }
        AppInfoUtils appInfoUtils = AppInfoUtils.INSTANCE;
        StatsLogger.log(AppInfoUtils.getAppContext(), event);
    }

}
