/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics, not served): page and
 * session events go to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static volatile boolean activityDurationTrack = true;

    public static void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }

    public static void onResume(Context context) {
        // Turning tracking off also silences this log here, while Umeng still counts sessions in
        // onResume and only stops automatic activity page tracking.
        if (activityDurationTrack) {
            Log.d(TAG, "resume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) {
            Log.d(TAG, "pause " + context.getClass().getName());
        }
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }
}
