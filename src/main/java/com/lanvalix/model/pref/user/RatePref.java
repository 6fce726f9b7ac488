/*
 * Keeps rating prompt state per user: a rated flag, the time of the last prompt, and counters that
 * gate alerts.
 */
package com.lanvalix.model.pref.user;

public class RatePref extends UserPreferences {

    private static final String TAG_RATE_US = "TAG_RATE_US";
    private static final String TAG_USER_RATE_TIMESTAMP = "TAG_USER_RATE_TIMESTAMP";
    protected static final String TAG_LIKE_LIMIT = "TAG_LIKE_LIMIT";

    /**
     * Counts calls per key and returns true once the stored count reaches guestLimit - 1, after
     * which it stops counting and keeps returning true. With a limit of 3, the first two calls
     * return false and store 1 and 2. The third call sees 2 and returns true.
     */
    protected static boolean canAlertBy(String key, int guestLimit) {
        boolean trriger = false;
        int likeCount = getIntUserKey(key, 0);
        if (likeCount >= guestLimit - 1) {
            trriger = true;
        } else {
            saveIntUserKey(key, likeCount + 1);
        }
        return trriger;
    }

    public static Boolean hasRate() {
        return getBooleanUserKey(TAG_RATE_US, false);
    }

    public static boolean isInRateTime() {
        long ratetime = getLongUserKey(TAG_USER_RATE_TIMESTAMP, 0);
        // True when more than 129,600,000 ms (36 hours) have passed. With no saved timestamp, the
        // default of 0 makes this true.
        if ((System.currentTimeMillis() - ratetime) > 1000 * 60 * 60 * 36) {
            return true;
        } else {
            return false;
        }
    }

    public static void  resetRateUs() {
        saveBooleanUserKey(TAG_RATE_US, false);
    }

    public static void saveRateTimestamp() {
        saveLongUserKey(TAG_USER_RATE_TIMESTAMP, System.currentTimeMillis());
    }

    public static void saveRateUs() {
        saveBooleanUserKey(TAG_RATE_US, true);
    }

    /**
     * Marks the user as rated so hasRate returns true; a flag that is already set is left alone.
     */
    public static void toAvoidBanUserRate() {
        if (!hasRate()) {
            saveRateUs();
        }
    }
}
