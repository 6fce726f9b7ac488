/*
 * Resolves the share texts for the app and for a game room. Each getter picks the Arabic or the
 * English stored entry in the GameStringShowPref store from the normalized app language. When
 * nothing is stored, it falls back to a bundled string resource. The setters overwrite those
 * stored entries, and both language variants of one text share the same fallback resource.
 */
package app.pref;

import base.sys.utils.BaseLanguageUtils;

import com.game.friends.android.R;

import app.prefs.PrefUtils;

import app.util.ResUtils;

/**
 * 分享游戏文案配置
 */

public class GameShareTextPref extends PrefUtils{

    /**
     * ~分享app文案配置~
     */
    private static String SHARE_APP_AR = "SHARE_APP_AR";
    private static String SHARE_APP_EN = "SHARE_APP_EN";
    /**
     * Any language other than "ar" (compared case-insensitively) reads the English key, so "fr"
     * also gets the English text. The fallback resource string is loaded on every call, even when
     * a stored value exists.
     */
    public static String getShareAppText() {
        String shareTxt = "";
        if ("ar".equalsIgnoreCase(BaseLanguageUtils.normalizeLanguage())) {
            shareTxt = getString("GameStringShowPref", SHARE_APP_AR, ResUtils.getStringOrEmpty( R.string.string_game_app_share_facebook));
        } else {
            shareTxt = getString("GameStringShowPref", SHARE_APP_EN, ResUtils.getStringOrEmpty( R.string.string_game_app_share_facebook));
        }

        return shareTxt;
    }
    public static void setShareAppAr(String shareAppAr) {
        saveString("GameStringShowPref", SHARE_APP_AR, shareAppAr);
    }
    public static void setShareAppEn(String shareAppEn) {
        saveString("GameStringShowPref", SHARE_APP_EN, shareAppEn);
    }


    /**
     * ~分享游戏文案配置~
     */
    private static String SHARE_GAME_ROOM_AR = "SHARE_GAME_ROOM_AR";
    private static String SHARE_GAME_ROOM_EN = "SHARE_GAME_ROOM_EN";
    /**
     * Uses the same language selection as getShareAppText, but reads the room-share keys and falls
     * back to the single-game share resource.
     */
    public static String getShareGameRoomText() {
        String shareTxt = "";
        if ("ar".equalsIgnoreCase(BaseLanguageUtils.normalizeLanguage())) {
            shareTxt = getString("GameStringShowPref", SHARE_GAME_ROOM_AR, ResUtils.getStringOrEmpty( R.string.string_game_share_single));
        } else {
            shareTxt = getString("GameStringShowPref", SHARE_GAME_ROOM_EN, ResUtils.getStringOrEmpty( R.string.string_game_share_single));
        }

        return shareTxt;
    }

    public static void setShareGameRoomAr(String shareGameRoomAr) {
        saveString("GameStringShowPref", SHARE_GAME_ROOM_AR, shareGameRoomAr);
    }
    public static void setShareGameRoomEn(String shareGameRoomEn) {
        saveString("GameStringShowPref", SHARE_GAME_ROOM_EN, shareGameRoomEn);
    }
}
