/*
 * Tracks per-user tip visibility flags that default to shown. useTip reads and consumes a flag in
 * one call, resetTipPoint re-arms it, and dismissTipPoint hides it.
 */
package app.pref;

import com.lanvalix.model.pref.basic.UidPref;

import app.prefs.PrefUtils;

/**
 * 设置各提示点是否显示状态
 * true -- 显示; false -- 需要消失
 */
public class GameTipPointPref extends UidPref {

    private static final String NAME = "GameTipPointPref";

    /**
     * @return true -- 显示提示; false -- 提示已消失
     */
    public static boolean isShowTip(String key) {
        return getBooleanUid(NAME, key, true);
    }

    /**
     * Returns true only on the first call after a reset, or on the first call ever, and false
     * after that, because a shown flag is cleared before the method returns.
     */
    public static boolean useTip(String key) {
        boolean isShow = getBooleanUid(NAME, key, true);
        if (isShow) {
            dismissTipPoint(key);
        }
        return isShow;
    }

    /**
     * Uses the same one-shot logic as useTip, but goes through PrefUtils directly, so the flag is
     * not scoped to the user id.
     */
    public static boolean useNoUidTip(String key) {
        boolean isShow = PrefUtils.getBoolean(NAME, key, true);
        if (isShow) {
            PrefUtils.saveBoolean(NAME, key, false);
        }
        return isShow;
    }

    public static void resetTipPoint(String key) {
        saveBooleanUid(NAME, key, true);
    }

    public static void dismissTipPoint(String key) {
        saveBooleanUid(NAME, key, false);
    }
}
