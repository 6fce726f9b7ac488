/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics, not served): activity starts and
 * stops go to the log.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";
    private static GoogleAnalytics instance;

    private volatile boolean dryRun;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Here dry run only marks the log line; in Google Analytics it stops hits being sent.
     */
    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }

    public void reportActivityStart(Activity activity) {
        Log.d(TAG, "start " + activity.getClass().getName() + (dryRun ? " (dry run)" : ""));
    }

    public void reportActivityStop(Activity activity) {
        Log.d(TAG, "stop " + activity.getClass().getName() + (dryRun ? " (dry run)" : ""));
    }
}
