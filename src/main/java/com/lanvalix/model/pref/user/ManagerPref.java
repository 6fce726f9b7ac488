/*
 * Wraps UidPref for admin panel settings, keeping every value under the "Manager" tag for the
 * current uid. Reads fall back to false for booleans, an empty string for strings and the caller's
 * default for ints. Int and string saves log the key and value first, while boolean saves do not.
 * The public constants are key names for callers to pass in.
 */
package com.lanvalix.model.pref.user;

import base.common.logger.AppLogger;

import com.lanvalix.model.pref.basic.UidPref;

//管理员设置面版配置
public class ManagerPref extends UidPref {

    private static final String PREF_MANAGER_TAG = "Manager";

    public static final String SplashOptConfig = "SplashOptConfig";
    public static final String SplashOptConfigTag = "SplashOptConfigTag";
    public static final String OptTestConfig = "OptTestConfig";

    public static boolean getManagerBool(String key) {
        return getBooleanUid(PREF_MANAGER_TAG, key, false);
    }

    public static int getManagerInt(String key, int defValue) {
        return getIntUid(PREF_MANAGER_TAG, key, defValue);
    }

    public static String getManagerString(String key) {
        return getStringUid(PREF_MANAGER_TAG, key, "");
    }

    public static void saveManagerBool(String key, boolean value) {
        saveBooleanUid(PREF_MANAGER_TAG, key, value);
    }

    public static void saveManagerInt(String key, int value) {
        AppLogger.d("saveManagerInt key:" + key + ",value:" + value);
        saveIntUid(PREF_MANAGER_TAG, key, value);
    }

    public static void saveManagerString(String key, String value) {
        AppLogger.d("saveManagerString key:" + key + ",value:" + value);
        saveStringUid(PREF_MANAGER_TAG, key, value);
    }
}
