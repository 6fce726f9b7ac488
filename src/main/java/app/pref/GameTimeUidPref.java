/*
 * Rate-limits actions per key for the logged-in user. update stamps the current time, and check
 * reports whether at least the given interval has passed since that stamp. A key that was never
 * updated reads as 0, so check returns true for it.
 */
package app.pref;

import com.lanvalix.model.pref.basic.UidPref;

import app.prefs.PrefUtils;

public class GameTimeUidPref  extends UidPref {

    private static final String NAME = "GameTimePref";


    public static boolean check(String key, long intervalMillis) {
        long lastTime = getLongUid(NAME, key, 0L);
        return (System.currentTimeMillis() - lastTime) >= intervalMillis;
    }

    public static void update(String key) {
        saveLongUid(NAME, key, System.currentTimeMillis());
    }

    public static void clear(){
        PrefUtils.clear(NAME);
    }
}
