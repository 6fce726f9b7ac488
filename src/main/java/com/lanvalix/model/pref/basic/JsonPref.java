/*
 * Keeps JSON text in the JsonPref file. Its protected methods reach only subclasses and this
 * package, and a missing key reads as an empty string.
 */
package com.lanvalix.model.pref.basic;

import app.prefs.PrefUtils;

/**
 * Cached JSON payloads, one string per key.
 */
public class JsonPref extends PrefUtils {

    private static final String PREF_NAME = "JsonPref";

    protected static String getJsonCache(String key) {
        return PrefUtils.getString(PREF_NAME, key, "");
    }

    protected static void saveJsonCache(String key, String json) {
        PrefUtils.saveString(PREF_NAME, key, json);
    }
}
