/*
 * Stores values from the game config in the GameDevPref file under four fixed keys, with one
 * setter and one getter for each. Every getter returns an empty string when nothing is saved,
 * except getCdnAudio.
 */
package com.lanvalix.model.pref.basic;

import app.prefs.PrefUtils;

/**
 * Links and tokens from the game config (GET /api/config).
 */
public class GameDevPref extends PrefUtils {

    private static final String PREF_NAME = "GameDevPref";

    private static final String CDN_IMAGE = "cdn_image";
    private static final String PRIVACY = "privacy";
    private static final String TERMS = "terms";
    private static final String ACTIVITY_TOKEN = "activity_token";

    public static void saveCdnImage(String url) {
        PrefUtils.saveString(PREF_NAME, CDN_IMAGE, url);
    }

    /**
     * The config names one file CDN (cdn_image); voice files are fetched from it too.
     */
    public static String getCdnAudio() {
        // Reads the same entry saveCdnImage writes; until a config has been saved, it returns the
        // built-in default address.
        return PrefUtils.getString(PREF_NAME, CDN_IMAGE, "http://audio.appserver.example");
    }

    public static void saveProtocalUrl(String url) {
        // The privacy key holds what saveProtocalUrl stores, and getProtocalUrl reads that same
        // key back.
        PrefUtils.saveString(PREF_NAME, PRIVACY, url);
    }

    public static String getProtocalUrl() {
        return PrefUtils.getString(PREF_NAME, PRIVACY, "");
    }

    public static void saveTermsUrl(String url) {
        PrefUtils.saveString(PREF_NAME, TERMS, url);
    }

    public static String getTermsUrl() {
        return PrefUtils.getString(PREF_NAME, TERMS, "");
    }

    public static void saveActivityToken(String token) {
        PrefUtils.saveString(PREF_NAME, ACTIVITY_TOKEN, token);
    }

    public static String getActivityToken() {
        return PrefUtils.getString(PREF_NAME, ACTIVITY_TOKEN, "");
    }
}
