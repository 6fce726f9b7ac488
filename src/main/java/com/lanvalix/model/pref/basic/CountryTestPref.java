package com.lanvalix.model.pref.basic;

import app.prefs.PrefUtils;

import app.util.ObjectUtils;

/**
 * A test country (mcc) that replaces the SIM's one when set.
 */
public class CountryTestPref extends PrefUtils {

    private static final String PREF_NAME = "CountryTestPref";
    private static final String MCC = "mcc";

    public static String getMcc(String simMcc) {
        String testMcc = PrefUtils.getString(PREF_NAME, MCC, "");
        return ObjectUtils.isBlank(testMcc) ? simMcc : testMcc;
    }
}
