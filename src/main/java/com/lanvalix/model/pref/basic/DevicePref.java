/*
 * Wraps PrefUtils with the file name fixed to DevicePref, so callers pass only a key. Each method
 * forwards its key, value and default unchanged, with no caching and no uid scoping, so a key
 * names the same entry whichever user is logged in. There is no clear method, and the file is
 * separate from Preferences, so clearing Preferences leaves these values in place.
 */
package com.lanvalix.model.pref.basic;

import app.prefs.PrefUtils;

import java.util.Set;

/**
 * Device-wide preferences: kept across logins.
 */
public class DevicePref extends PrefUtils {

    private static final String PREF_NAME = "DevicePref";

    public static void remove(String key) {
        PrefUtils.remove(PREF_NAME, key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PrefUtils.getBoolean(PREF_NAME, key, defaultValue);
    }

    public static void saveBoolean(String key, boolean value) {
        PrefUtils.saveBoolean(PREF_NAME, key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return PrefUtils.getInt(PREF_NAME, key, defaultValue);
    }

    public static void saveInt(String key, int value) {
        PrefUtils.saveInt(PREF_NAME, key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return PrefUtils.getLong(PREF_NAME, key, defaultValue);
    }

    public static void saveLong(String key, long value) {
        PrefUtils.saveLong(PREF_NAME, key, value);
    }

    public static String getString(String key, String defaultValue) {
        return PrefUtils.getString(PREF_NAME, key, defaultValue);
    }

    public static void saveString(String key, String value) {
        PrefUtils.saveString(PREF_NAME, key, value);
    }

    public static Set<String> getStringSet(String key) {
        return PrefUtils.getStringSet(PREF_NAME, key);
    }

    public static void saveStringSet(String key, Set<String> values) {
        PrefUtils.saveStringSet(PREF_NAME, key, values);
    }
}
