/*
 * Each constant carries a tip string resource. Whether its dialog is hidden is a boolean stored
 * under the constant's name with the group name VisibleTipPref, defaulting to false, so the tip
 * shows. isShowTipDialog reads this flag, updateTipDialog writes it, and tipString resolves the
 * text.
 */
package com.game.model.store;

import app.prefs.PrefUtils;
import app.util.ResUtils;

import com.game.friends.android.R;

/**
 * Tips shown before a stealth (visible-online) action; the user may tick "don't show again".
 */
public enum VisibleTipType {
    VISIBLE_ONLINE(R.string.string_stealth_tip);

    private final int tipRes;

    VisibleTipType(int tipRes) {
        this.tipRes = tipRes;
    }

    public static boolean isShowTipDialog(VisibleTipType tipType) {
        return !TipPref.isHidden(tipType);
    }

    public static String tipString(VisibleTipType tipType) {
        return ResUtils.getStringOrEmpty(tipType.tipRes);
    }

    public static void updateTipDialog(VisibleTipType tipType, boolean hide) {
        TipPref.setHidden(tipType, hide);
    }

    private static class TipPref extends PrefUtils {
        static boolean isHidden(VisibleTipType tipType) {
            // Keyed by name(), so renaming a constant makes its saved choice revert to shown.
            return getBoolean("VisibleTipPref", tipType.name(), false);
        }

        static void setHidden(VisibleTipType tipType, boolean hide) {
            saveBoolean("VisibleTipPref", tipType.name(), hide);
        }
    }
}
