/*
 * Stores a single timestamp under the key "timestamp". When none has been saved, getTimestamp
 * returns the current time instead of 0.
 */
package app.pref;

import app.prefs.PrefUtils;

public class TimestampPref extends PrefUtils {

    private static String prefName = "TimestampPref";

    public static void saveTimestamp(Long timestamp) {
        PrefUtils.saveLong(prefName,"timestamp",timestamp);
    }

    public static long getTimestamp() {
        return PrefUtils.getLong(prefName,"timestamp",System.currentTimeMillis());
    }
}
