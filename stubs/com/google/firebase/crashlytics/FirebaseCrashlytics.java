/*
 * Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics, not served).
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * The id is only logged here; nothing is attached to crash reports.
     */
    public void setUserId(String id) {
        Log.d("FirebaseCrashlytics", "user id " + id);
    }
}
