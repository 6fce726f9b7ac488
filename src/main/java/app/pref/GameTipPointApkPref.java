/*
 * Keeps one-way, device-wide tip flags: every key reads as shown until dismissTipPoint stores
 * false, and nothing here sets a flag back to shown.
 */
package app.pref;

import app.prefs.PrefUtils;

public class GameTipPointApkPref extends PrefUtils {
    private static String prefName = "GameTipPointApkPref";


    public static boolean isShowTipPoint(String key) {
        return getBoolean(prefName, key, true);
    }

    public static void dismissTipPoint(String key) {
        saveBoolean(prefName, key, false);
    }

}
