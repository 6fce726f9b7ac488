/*
 * Thin static wrappers over Android SharedPreferences. Each call opens the private preference file
 * named prefName from the application context and reads or writes one key. Writes use apply, which
 * updates the in-memory values at once and persists them to disk asynchronously, so a read right
 * after a write in the same process sees the new value.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import java.util.HashSet;
import java.util.Set;

public class PrefUtils {
    private static final String SEP = "-";

    /**
     * Clears every key in the named file, not just one.
     */
    protected static void clear(String prefName) {
        SharedPreferences.Editor editor = getPreference(prefName).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Joins a file name and a key with a hyphen, for example ("user","token") gives "user-token".
     * None of the accessors here apply it, so keys must be built with it before they are passed
     * in.
     */
    protected static String genKey(String prefName, String preferenceKey) {
        return prefName + SEP + preferenceKey;
    }

    protected static boolean getBoolean(String prefName, String preferenceKey, boolean defaultValue) {
        return getPreference(prefName).getBoolean(preferenceKey, defaultValue);
    }

    protected static int getInt(String prefName, String preferenceKey, int defaultValue) {
        return getPreference(prefName).getInt(preferenceKey, defaultValue);
    }

    protected static long getLong(String prefName, String preferenceKey, long defaultValue) {
        return getPreference(prefName).getLong(preferenceKey, defaultValue);
    }

    /**
     * MODE_PRIVATE limits the file to this app. The platform caches the instance for each name, so
     * repeated lookups do not reload the file.
     */
    private static SharedPreferences getPreference(String prefName) {
        return AppInfoUtils.getAppContext().getSharedPreferences(prefName,Context.MODE_PRIVATE);
    }

    protected static String getString(String prefName, String preferenceKey, String defaultValue) {
        return getPreference(prefName).getString(preferenceKey, defaultValue);
    }

    protected static Set<String> getStringSet(String prefName, String preferenceKey) {
        // Returns a copy, because the set returned by getStringSet must not be modified. A missing
        // key yields a new empty set.
        return  new HashSet<String>(getPreference(prefName).getStringSet(preferenceKey, new HashSet<String>()));
    }

    protected static void remove(String prefName, String preferenceKey) {
        SharedPreferences.Editor editor = getPreference(prefName).edit();
        editor.remove(preferenceKey);
        editor.apply();
    }

    protected static void saveBoolean(String prefName, String preferenceKey, boolean preferenceValue) {
        SharedPreferences.Editor editor = getPreference(prefName).edit();
        editor.putBoolean(preferenceKey, preferenceValue);
        editor.apply();
    }

    protected static void saveInt(String prefName, String preferenceKey, int preferenceValue) {
        SharedPreferences.Editor editor = getPreference(prefName).edit();
        editor.putInt(preferenceKey, preferenceValue);
        editor.apply();
    }

    protected static void saveLong(String prefName, String preferenceKey, long preferenceValue) {
        SharedPreferences.Editor editor = getPreference(prefName).edit();
        editor.putLong(preferenceKey, preferenceValue);
        editor.apply();
    }

    protected static void saveString(String prefName, String preferenceKey, String preferenceValue) {
        // A null value is stored as an empty string, so a later getString returns "" rather than
        // the default.
        if (ObjectUtils.isNull(preferenceValue)) {
            preferenceValue = "";
        }
        SharedPreferences.Editor editor = getPreference(prefName).edit();
        editor.putString(preferenceKey, preferenceValue);
        editor.apply();
    }

    protected static void saveStringSet(String prefName, String preferenceKey, Set<String> preferenceValue) {
        SharedPreferences.Editor editor = getPreference(prefName).edit();
        editor.putStringSet(preferenceKey, preferenceValue);
        editor.apply();
    }

}
