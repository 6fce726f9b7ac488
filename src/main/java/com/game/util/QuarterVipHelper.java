package com.game.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;

import app.pref.GameUserPref;
import app.util.ObjectUtils;
import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.game.friends.android.R;
import com.game.ui.dialog.RemindVipUpdateDialog;
import com.game.ui.dialog.VipDowngradeDialog;
import com.lanvalix.data.model.QuarterVip;
import com.lanvalix.md.base.ui.MDBaseDialogFragment;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.service.MeService;

import core.lib.json.JsonObjectWrapper;

/**
 * The signed-in user's VIP of the current quarter (levels 0 to 7): kept as the server sends it
 * (in MeExtendPref), read back, the images of each level, and the home-screen notices about it.
 */
public class QuarterVipHelper {
    private static final String PREF_NAME = "QuarterVipPref";
    private static final String KEY_SHOWN_LEVEL = "shownLevel_";
    private static final int MAX_LEVEL = 7;
    /**
     * The last week of a quarter the user is told how far the next level is.
     */
    private static final long REMIND_BEFORE_END_MS = 7L * 24 * 3600 * 1000;

    private static final int[] FLAG_RES = {0, R.drawable.ic_vip_flag_1, R.drawable.ic_vip_flag_2,
            R.drawable.ic_vip_flag_3, R.drawable.ic_vip_flag_4, R.drawable.ic_vip_flag_5,
            R.drawable.ic_vip_flag_6, R.drawable.ic_vip_flag_7};
    private static final int[] RING_RES = {0, R.drawable.ic_vip_head_ring_1, R.drawable.ic_vip_head_ring_2,
            R.drawable.ic_vip_head_ring_3, R.drawable.ic_vip_head_ring_4, R.drawable.ic_vip_head_ring_5,
            R.drawable.ic_vip_head_ring_6, R.drawable.ic_vip_head_ring_7};
    private static final int[] ICON_RES = {0, R.drawable.ic_vip_icon_1, R.drawable.ic_vip_icon_2,
            R.drawable.ic_vip_icon_3, R.drawable.ic_vip_icon_4, R.drawable.ic_vip_icon_5,
            R.drawable.ic_vip_icon_6, R.drawable.ic_vip_icon_7};
    private static final int[] CARD_RES = {R.drawable.ic_vip_card_0, R.drawable.ic_vip_card_1,
            R.drawable.ic_vip_card_2, R.drawable.ic_vip_card_3, R.drawable.ic_vip_card_4,
            R.drawable.ic_vip_card_5, R.drawable.ic_vip_card_6, R.drawable.ic_vip_card_7};
    private static final int[] OIL_RES = {0, R.drawable.ic_vip_oil_1, R.drawable.ic_vip_oil_2,
            R.drawable.ic_vip_oil_3, R.drawable.ic_vip_oil_4, R.drawable.ic_vip_oil_5,
            R.drawable.ic_vip_oil_6, R.drawable.ic_vip_oil_7};

    private static SharedPreferences prefs() {
        return AppInfoUtils.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static int levelRes(int[] res, int level) {
        if (level < 0) {
            return res[0];
        }
        return res[Math.min(level, MAX_LEVEL)];
    }

    /**
     * Parses the server's quarter VIP JSON; null when it is blank or not JSON.
     */
    public static QuarterVip parseQuarterVip(String quarterVipStr) {
        if (ObjectUtils.isBlank(quarterVipStr)) {
            return null;
        }
        JsonObjectWrapper json = new JsonObjectWrapper(quarterVipStr);
        if (!json.isObject()) {
            return null;
        }
        QuarterVip quarterVip = new QuarterVip();
        quarterVip.setVipLevel(json.getInt("level"));
        quarterVip.setEstimateLevel(json.getInt("estimateLevel"));
        quarterVip.setCurrentScore(json.getFloat("currentScore"));
        quarterVip.setCurRealScore(json.getFloat("curRealScore"));
        quarterVip.setNextLevelScore(json.getFloat("nextLevelScore"));
        quarterVip.setCurrency(json.getString("currency"));
        quarterVip.setEndTime(json.getLong("endTime"));
        return quarterVip;
    }

    /**
     * Keeps the signed-in user's quarter VIP and sets the level on the user in memory.
     */
    public static void saveQuarterVip(String quarterVipStr) {
        QuarterVip quarterVip = parseQuarterVip(quarterVipStr);
        if (quarterVip == null) {
            return;
        }
        try {
            MeExtendPref.saveMeQuarterVipInfo(quarterVipStr);
            if (MeService.getThisUser() != null) {
                MeService.getThisUser().setVipLevel(quarterVip.getVipLevel());
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * The signed-in user's quarter VIP as last saved, or null.
     */
    public static QuarterVip getQuarterVip() {
        try {
            return parseQuarterVip(MeExtendPref.getMeQuarterVipInfo());
        } catch (Throwable e) {
            AppLogger.e(e);
            return null;
        }
    }

    /**
     * The home screen's VIP notice, if one is due, at most once a quarter each: the level went
     * down since the last look, or the quarter ends within a week while the next level is not
     * reached. Returns the dialog shown, or null.
     */
    public static MDBaseDialogFragment showDialog(FragmentManager fragmentManager) {
        QuarterVip quarterVip = getQuarterVip();
        if (quarterVip == null || fragmentManager == null) {
            return null;
        }
        long uid = MeService.getMeUid();
        String quarterKey = "" + QuarterUtils.getQuarterCode(System.currentTimeMillis());
        SharedPreferences prefs = prefs();
        int level = quarterVip.getVipLevel();
        int shownLevel = prefs.getInt(KEY_SHOWN_LEVEL + uid, level);
        prefs.edit().putInt(KEY_SHOWN_LEVEL + uid, level).apply();
        if (level < shownLevel && !GameUserPref.isVipDowngrade(quarterKey)) {
            GameUserPref.setVipDowngrade(quarterKey, true);
            return VipDowngradeDialog.show(fragmentManager, level);
        }
        long left = quarterVip.getEndTime() - System.currentTimeMillis();
        if (!GameUserPref.isVipRemindUpgrade(quarterKey) && left > 0 && left < REMIND_BEFORE_END_MS
                && level < MAX_LEVEL && quarterVip.getNextLevelScore() > quarterVip.getCurRealScore()) {
            GameUserPref.setVipRemindUpgrade(quarterKey, true);
            return RemindVipUpdateDialog.show(fragmentManager);
        }
        return null;
    }

    public static int getVipFlagRes(int level) {
        return levelRes(FLAG_RES, level);
    }

    public static int getUpgradeFlagRes(int level) {
        return levelRes(FLAG_RES, level);
    }

    public static int getDowngradeFlagRes(int level) {
        return levelRes(FLAG_RES, level);
    }

    /**
     * The head ring exists from level 4; 0 below.
     */
    public static int getVipRingRes(int level) {
        return level < 4 ? 0 : levelRes(RING_RES, level);
    }

    public static int getUpgradeHeadRingRes(int level) {
        return getVipRingRes(level);
    }

    public static int getDowngradeHeadRingRes(int level) {
        return getVipRingRes(level);
    }

    public static int getVipHeadframeRes(int level) {
        return levelRes(RING_RES, level);
    }

    /**
     * The head frame of a VIP privilege, whose type is the level it belongs to.
     */
    public static int getHeadFrameRes(int type) {
        return levelRes(RING_RES, type);
    }

    public static int getVipIconRes(int level) {
        return levelRes(ICON_RES, level);
    }

    public static int getVipIcon(int level) {
        return levelRes(ICON_RES, level);
    }

    public static int getVipLevelIcon(int level) {
        return levelRes(ICON_RES, level);
    }

    public static int getVipGradeIconRes(int level) {
        return levelRes(ICON_RES, level);
    }

    public static int getVipCardRes(int level) {
        return levelRes(CARD_RES, level);
    }

    public static int getVipBigCardRes(int level) {
        return levelRes(CARD_RES, level);
    }

    public static int getVipGradeImageRes(int level) {
        return levelRes(CARD_RES, level);
    }

    /**
     * The oil drum of a garage level.
     */
    public static int getOilIconRes(int level) {
        return levelRes(OIL_RES, level);
    }
}
