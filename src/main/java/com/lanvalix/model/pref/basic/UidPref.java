/*
 * Reads and writes values in a caller-named preference file, combining each key with the current
 * uid through genKey so that users keep separate values. It also keeps a rate limit: consumeQuota
 * appends a millisecond timestamp to a comma-separated list, and hasQuota prunes that list to the
 * window and compares its length with a maximum.
 */
package com.lanvalix.model.pref.basic;

import app.prefs.PrefUtils;

import com.lanvalix.model.pref.data.UserPref;

/**
 * Values of a named preference file, each key scoped to the logged-in uid.
 */
public class UidPref extends PrefUtils {

    /**
     * Reads UserPref.getUID() on every call, so after a user switch the same key names a different
     * entry.
     */
    private static String uidKey(String key) {
        return PrefUtils.genKey(String.valueOf(UserPref.getUID()), key);
    }

    public static boolean getBooleanUid(String prefName, String key, boolean defaultValue) {
        return PrefUtils.getBoolean(prefName, uidKey(key), defaultValue);
    }

    public static void saveBooleanUid(String prefName, String key, boolean value) {
        PrefUtils.saveBoolean(prefName, uidKey(key), value);
    }

    public static int getIntUid(String prefName, String key, int defaultValue) {
        return PrefUtils.getInt(prefName, uidKey(key), defaultValue);
    }

    public static void saveIntUid(String prefName, String key, int value) {
        PrefUtils.saveInt(prefName, uidKey(key), value);
    }

    public static long getLongUid(String prefName, String key, long defaultValue) {
        return PrefUtils.getLong(prefName, uidKey(key), defaultValue);
    }

    public static void saveLongUid(String prefName, String key, long value) {
        PrefUtils.saveLong(prefName, uidKey(key), value);
    }

    public static String getStringUid(String prefName, String key, String defaultValue) {
        return PrefUtils.getString(prefName, uidKey(key), defaultValue);
    }

    public static void saveStringUid(String prefName, String key, String value) {
        PrefUtils.saveString(prefName, uidKey(key), value);
    }

    /**
     * True while fewer than maxCount uses of key were recorded (consumeQuota) in the last
     * periodMillis.
     */
    public static boolean hasQuota(String prefName, String key, int maxCount, int periodMillis) {
        // Example: with 1000,5000,9000 stored, now at 10000 and a period of 6000, 1000 is 9000 old
        // and is dropped. 5000 and 9000 stay, so 5000,9000 is written back, and a count of 2
        // passes for maxCount 3.
        long now = System.currentTimeMillis();
        StringBuilder recent = new StringBuilder();
        int count = 0;
        // An empty stored value splits into one empty string, which the isEmpty check skips,
        // giving a count of 0.
        for (String time : getStringUid(prefName, key, "").split(",")) {
            if (!time.isEmpty() && now - Long.parseLong(time) < periodMillis) {
                recent.append(recent.length() == 0 ? "" : ",").append(time);
                count++;
            }
        }
        // Writes the pruned list back, so this check also forgets old uses; consumeQuota only
        // appends and never prunes.
        saveStringUid(prefName, key, recent.toString());
        return count < maxCount;
    }

    /**
     * Records one use of key now.
     */
    public static void consumeQuota(String prefName, String key) {
        String times = getStringUid(prefName, key, "");
        saveStringUid(prefName, key, (times.isEmpty() ? "" : times + ",") + System.currentTimeMillis());
    }
}
