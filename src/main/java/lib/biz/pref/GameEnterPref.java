package lib.biz.pref;

import app.prefs.PrefUtils;

/**
 * Where and when the user last set out to enter a game room.
 */
public class GameEnterPref extends PrefUtils {
    private static final String prefName = "GameEnterPref";

    public static void saveSource(String source) {
        PrefUtils.saveString(prefName, "GAME_ENTER_SOURCE", source);
    }

    public static void saveTime(long time) {
        PrefUtils.saveLong(prefName, "GAME_ENTER_TIME", time);
    }
}
