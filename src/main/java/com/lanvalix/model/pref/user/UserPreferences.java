/*
 * Adds uid scoping to Preferences: each helper turns a bare key into genKey(uid, key) and passes
 * it to the inherited getter or setter. All users' entries therefore share the one Preferences
 * file, and Preferences.clear() removes all of them. Subclasses pass bare keys, except for calls
 * such as remove that need the scoped key.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.model.pref.basic.Preferences;
import com.lanvalix.model.pref.data.UserPref;

/**
 * Preferences whose keys are scoped to the logged-in uid.
 */
public class UserPreferences extends Preferences {

    protected static String getUserKey(String key) {
        // The uid is read on each call, so values follow whichever user is logged in at that
        // moment.
        return genKey(String.valueOf(UserPref.getUID()), key);
    }

    protected static boolean getBooleanUserKey(String key, boolean defaultValue) {
        return getBoolean(getUserKey(key), defaultValue);
    }

    protected static void saveBooleanUserKey(String key, boolean value) {
        saveBoolean(getUserKey(key), value);
    }

    protected static int getIntUserKey(String key, int defaultValue) {
        return getInt(getUserKey(key), defaultValue);
    }

    protected static void saveIntUserKey(String key, int value) {
        saveInt(getUserKey(key), value);
    }

    protected static long getLongUserKey(String key, long defaultValue) {
        return getLong(getUserKey(key), defaultValue);
    }

    protected static void saveLongUserKey(String key, long value) {
        saveLong(getUserKey(key), value);
    }

    protected static String getStringUserKey(String key, String defaultValue) {
        return getString(getUserKey(key), defaultValue);
    }

    protected static void saveStringUserKey(String key, String value) {
        saveString(getUserKey(key), value);
    }
}
