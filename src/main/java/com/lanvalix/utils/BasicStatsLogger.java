/*
 * Sends analytics events together with the basic info map from BasicStatsBase. The public methods
 * build the payload, and the protected ones pass it to onUMengEventBasic with the app context and
 * an event flag.
 */
package com.lanvalix.utils;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import com.lanvalix.stats.BasicStatsBase;

import java.util.HashMap;

/**
 * BasicStatsLogger
 * - 数数据埋点工具类
 */
public class BasicStatsLogger extends BasicStatsBase {

    public static void logBasicEvent(String event) {
        logUmengEvent(event, getBasicInfo());
    }

    public static void logBasicEventWithResult(String pref, String resultStatus) {
        HashMap<String, String> basicInfo = getBasicInfo();
        // The result key is added only when resultStatus is not blank. For example, "ok" adds
        // result=ok, while "" sends basic info alone.
        if (!ObjectUtils.isBlank(resultStatus)) {
            basicInfo.put("result", resultStatus);
        }
        logUmengEvent(pref, basicInfo);
    }


    protected static void logUmengEvent(String event, HashMap<String, String> basicInfo) {
        AppInfoUtils appInfoUtils = AppInfoUtils.INSTANCE;
        // Always sends flag 1; logUmengEventWithType lets the caller pick the flag.
        onUMengEventBasic(AppInfoUtils.getAppContext(), event, basicInfo, 1);
    }

    protected static void logUmengEventWithType(String event, HashMap<String, String> basicInfo, int eventFlag) {
        AppInfoUtils appInfoUtils = AppInfoUtils.INSTANCE;
        // Same as logUmengEvent except that eventFlag is passed through unchanged.
        onUMengEventBasic(AppInfoUtils.getAppContext(), event, basicInfo, eventFlag);
    }

}
