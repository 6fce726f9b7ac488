package com.lanvalix.model.pref.basic;

import app.prefs.PrefUtils;

import app.util.ObjectUtils;

/**
 * Server addresses received from the server config.
 */
public class MicoApiPref extends PrefUtils {

    private static final String PREF_NAME = "MicoApiPref";

    public static void saveString(String key, String value) {
        PrefUtils.saveString(PREF_NAME, key, value);
    }

    /**
     * The stored address, or defaultUrl when none is stored.
     */
    public static String getApi(String key, String defaultUrl) {
        String url = PrefUtils.getString(PREF_NAME, key, defaultUrl);
        return ObjectUtils.isBlank(url) ? defaultUrl : url;
    }
}
