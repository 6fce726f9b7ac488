package com.lanvalix.model.pref.basic;

import app.prefs.PrefUtils;

/**
 * Local prices of Google Play products, by product id.
 */
public class PayGooglePricePref extends PrefUtils {

    private static final String PREF_NAME = "PayGooglePricePref";

    public static String getGooglePrice(String googleId) {
        return PrefUtils.getString(PREF_NAME, String.valueOf(googleId), "");
    }
}
