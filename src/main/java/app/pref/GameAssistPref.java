/*
 * Keeps two raw config strings, under the keys GameConfigForbid and GameConfigForbidWhite, in the
 * "GameAssistPref" preference file. Each getter returns null until its matching save method has
 * run.
 */
package app.pref;

import app.prefs.PrefUtils;

public class GameAssistPref extends PrefUtils {

    private static String prefName = "GameAssistPref";
    private static String GAME_CONFIG_FORBID = "GameConfigForbid";
    private static String GAME_CONFIG_FORBID_WHITE = "GameConfigForbidWhite";

    public static String getForbidConfig() {
        return PrefUtils.getString(prefName, GAME_CONFIG_FORBID, null);
    }

    public static String getForbidWhiteConfig() {
        return PrefUtils.getString(prefName, GAME_CONFIG_FORBID_WHITE, null);
    }

    public static void saveForbidConfig(String value) {
        PrefUtils.saveString(prefName, GAME_CONFIG_FORBID, value);
    }

    public static void saveForbidWhiteConfig(String value) {
        PrefUtils.saveString(prefName, GAME_CONFIG_FORBID_WHITE, value);
    }

}
