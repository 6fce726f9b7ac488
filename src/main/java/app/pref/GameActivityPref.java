/*
 * Stores game-activity state in preferences. Per-uid tip flags and timestamps are kept under the
 * "GameActivityPref" file with the uid appended to the key. Activity, lottery, Ramadan, video and
 * banner data live under "GameActivityInfoPref". The save methods store raw server JSON as
 * strings, and the readers parse it again with JsonObjectWrapper on every call. Missing or
 * malformed data becomes null, false or an empty list after it is logged. Some entries go through
 * UidPref's *Uid helpers and others go straight through PrefUtils, so each reader must use the
 * same helper as its saver.
 */
package app.pref;

import app.prefs.PrefUtils;
import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import com.game.model.activity.GameActivityInfo;
import com.game.model.activity.GameActivityResultInfo;
import com.game.model.activity.GameRamadanActivityInfo;
import com.game.model.topshow.TopShowCardInfo;
import com.game.model.topshow.TopShowResult;
import com.game.util.log.GameLogger;
import com.game.util.log.Logger;
import com.lanvalix.model.pref.basic.UidPref;
import core.lib.json.JsonObjectWrapper;
import game.support.logic.convert.GameJsonConverter;

import java.util.ArrayList;
import java.util.List;

public class GameActivityPref extends UidPref {

    public static boolean isActivityTimeTipDue(long uid) {
        // The tip is due once 12 hours (43,200,000 ms) have passed since recordActivityTimeTip. A
        // missing or reset value of 0 makes the interval equal the full current epoch time, so the
        // tip is due at once.
        final long interval = System.currentTimeMillis() - PrefUtils.getLong("GameActivityPref", "GameActivityTimeTip-" + uid, 0L);
        return interval >= 12 * 60 * 60 * 1000L;
    }

    public static boolean shouldShowActivityTip(long uid) {
        // Defaults to true, so the tip shows until markActivityTipShown stores false.
        // removeActivityTip deletes the key and brings back that default.
        return PrefUtils.getBoolean("GameActivityPref", "GameActivityTip-" + uid, true);
    }

    public static void resetActivityTimeTip(long uid) {
        // Storing 0 makes the next isActivityTimeTipDue call return true.
        PrefUtils.saveLong("GameActivityPref", "GameActivityTimeTip-" + uid, 0L);
    }

    public static void removeActivityTip(long uid) {
        PrefUtils.remove("GameActivityPref", "GameActivityTip-" + uid);
    }

    public static void recordActivityTimeTip(long uid) {
        PrefUtils.saveLong("GameActivityPref", "GameActivityTimeTip-" + uid, System.currentTimeMillis());
    }

    public static void markActivityTipShown(long uid) {
        PrefUtils.saveBoolean("GameActivityPref", "GameActivityTip-" + uid, false);
    }


    /**
     * This constant names the preference file; the constants after it are keys inside that file.
     */
    private static final String GAME_ACTIVITY_PREF_FILE = "GameActivityInfoPref";
    private static final String GAME_ACTIVITY_RESULT_PREF = "GameActivityResultJson";
    private static final String GAME_ACTIVITY_RAMADAN_PREF = "GameActivityRamadanPref";
    private static final String GAME_ACTIVITY_LOTTERY_PREF = "GameActivityLotteryPref";
    private static final String GAME_ACTIVITY_LOTTERY_RESULT_PREF = "GameActivityLotteryResultPref";
    private static final String GAME_ACTIVITY_WEALTH_PREF = "GameActivityWealthPrizePref";
    private static final String GAME_ACTIVITY_VIDEO_PREF = "GameActivityVideoPref";
    private static final String GAME_ACTIVITY_MAIN_NEW_JSON = "GameActivityMainNewJson";
    private static final String GAME_ACTIVITY_EARN_WHEELS_TIPS = "GameActivityEarnWheelsTips";
    private static final String WELCOME_MSG_DELAYED_TIME = "WelcomeMsgDelayedTime";
    private static final String GAME_ACTIVITY_MESSENGER_RED_TIP = "GameActivityMessengerRedTip";
    private static final String GAME_ACTIVITY_WHATSAPP_RED_TIP = "GameActivityWhatsappRedTip";
    private static final String GAME_ACTIVITY_INFO = "GameActivityInfo";
    private static final String GAME_ACTIVITY_BANNER_INFO = "GameActivityBannerInfo";

    public static boolean hasVideoActivity() {
        // markVideoPref stores "true" and clearVideoPref stores "", so any non-blank string counts
        // as having a video activity.
        final String temp = UidPref.getStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_VIDEO_PREF, "");
        return ObjectUtils.isNotBlank(temp);
    }


    public static boolean hasMainActivityEntry() {
        // The cached JSON must be a top-level array. The method returns true as soon as any item
        // has code 2, and false for blank, non-array or unparsable data.
        String json = UidPref.getStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_MAIN_NEW_JSON, "");
        try {
            if (ObjectUtils.isNotBlank(json)) {
                JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
                if (wrapper.isArray()) {
                    final int len = wrapper.size();
                    for (int i = 0; i < len; i++) {
                        JsonObjectWrapper item = wrapper.getArrayNode(i);
                        final int code = item.getInt("code");
                        if (code == 2) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return false;
    }

    public static boolean isRamadanActivityActive() {
        boolean result = false;
        try {
            // There is no blank check here: with nothing saved, null is passed to the wrapper, and
            // anything thrown while reading is caught, leaving the result false.
            String json = UidPref.getStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_RAMADAN_PREF, null);
            JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
            // curSysTime is stored as a string and parsed here; a non-numeric value throws, so the
            // method returns false.
            final long curTime = Long.parseLong(wrapper.getString("curSysTime"));
            final long nanStart = wrapper.getLong("sweetStartTime");
            final long nanEnd = wrapper.getLong("sweetEndTime");
            final long jintanStart = wrapper.getLong("fireStartTime");
            final long jintanEnd = wrapper.getLong("fireEndTime");

            // Each window is half-open, start inclusive and end exclusive. For example, curTime
            // 100 with a sweet window of 50 to 100 is outside it, but a fire window of 90 to 120
            // still makes the result true.
            if ((curTime >= nanStart && curTime < nanEnd) || (curTime >= jintanStart && curTime < jintanEnd)) {
                result = true;
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return result;
    }

    public static boolean shouldShowEarnWheelsTips() {
        // This flag and the two below default to true until the matching hide method stores false.
        // They are written through PrefUtils rather than the uid helpers.
        return PrefUtils.getBoolean(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_EARN_WHEELS_TIPS, true);
    }

    public static boolean shouldShowMessengerRedTip() {
        return PrefUtils.getBoolean(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_MESSENGER_RED_TIP, true);
    }

    public static boolean shouldShowWhatsappRedTip() {
        return PrefUtils.getBoolean(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_WHATSAPP_RED_TIP, true);
    }

    public static void clearVideoPref() {
        UidPref.saveStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_VIDEO_PREF, "");
    }

    public static void markVideoPref() {
        UidPref.saveStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_VIDEO_PREF, "true");
    }

    public static void hideEarnWheelsTips() {
        PrefUtils.saveBoolean(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_EARN_WHEELS_TIPS, false);
    }

    public static void hideMessengerRedTip() {
        PrefUtils.saveBoolean(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_MESSENGER_RED_TIP, false);
    }

    public static void hideWhatsappRedTip() {
        PrefUtils.saveBoolean(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_WHATSAPP_RED_TIP, false);
    }

    public static GameActivityResultInfo getActivityResult() {
        // Returns null unless the "reward" object exists and checkInfo passes. The finally block
        // also checks an object that was only partly filled before an exception, so such an object
        // can still be returned if it passes.
        GameActivityResultInfo validInfo = null;
        GameActivityResultInfo resultInfo = null;
        String json = UidPref.getStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_RESULT_PREF, "");

        try {
            if (ObjectUtils.isNotBlank(json)) {
                JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
                JsonObjectWrapper rewardWrapper = wrapper.getJsonObject("reward");
                if (ObjectUtils.isNotNull(rewardWrapper)) {
                    resultInfo = new GameActivityResultInfo();
                    // uid and rank come from the top level of the JSON, while the medal and
                    // experience values come from the nested "reward" object.
                    resultInfo.uid = wrapper.getLong("uid");
                    resultInfo.rank = wrapper.getInt("rank");
                    resultInfo.rewardMedalFid = rewardWrapper.getString("medalFid");
                    resultInfo.gameExp = rewardWrapper.getInt("gameExp");
                    resultInfo.userExp = rewardWrapper.getInt("userExp");
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        } finally {
            if (!ObjectUtils.isNull(resultInfo) && resultInfo.checkInfo()) {
                validInfo = resultInfo;
            }
        }
        return validInfo;
    }

    public static GameRamadanActivityInfo getRamadanActivityInfo() {
        GameRamadanActivityInfo ramadanActivityInfo = null;
        try {
            // A blank or missing value leaves the result null; otherwise a new info object is
            // filled field by field from the top-level keys.
            String json = UidPref.getStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_RAMADAN_PREF, null);
            if (ObjectUtils.isNotBlank(json)) {
                JsonObjectWrapper wrapper = new JsonObjectWrapper(json);

                ramadanActivityInfo = new GameRamadanActivityInfo();
                ramadanActivityInfo.mainBgFid = wrapper.getString("mainBgFid");
                ramadanActivityInfo.mainBgColor = wrapper.getString("mainBgColor");
                ramadanActivityInfo.mainTopFid = wrapper.getString("mainTopImageFid");
                ramadanActivityInfo.mainTopColor = wrapper.getString("mainTopColor");
                ramadanActivityInfo.gameRoomTopFid = wrapper.getString("roomTopImageFid");
                ramadanActivityInfo.roomTopImageTextFid = wrapper.getString("roomTopImageTextFid");
                ramadanActivityInfo.iconLight = wrapper.getBoolean("iconLight");
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return ramadanActivityInfo;
    }

    public static void saveRamadanJson(String json) {
        UidPref.saveStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_RAMADAN_PREF, json);
    }

    public static void saveActivityResultJson(String json) {
        UidPref.saveStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_RESULT_PREF, json);
    }

    public static void saveLotteryJson(String json) {
        UidPref.saveStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_LOTTERY_PREF, json);
    }

    public static void saveLotteryResultJson(String json) {
        UidPref.saveStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_LOTTERY_RESULT_PREF, json);
    }

    public static void saveWealthPrizeFlag(boolean value) {
        UidPref.saveBooleanUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_WEALTH_PREF, value);
    }

    public static TopShowCardInfo getLotteryInfo() {
        TopShowCardInfo cardInfo = null;
        try {
            final String json = UidPref.getStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_LOTTERY_PREF, "");
            if (ObjectUtils.isNotBlank(json)) {
                JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
                JsonObjectWrapper resultWrapper = wrapper.getJsonObject("result");
                // cardInfo is created before any field is read. An error after this point
                // therefore returns a partly filled object rather than null.
                cardInfo = new TopShowCardInfo();
                // image values are read but not kept
                resultWrapper.getString("imgEn");
                resultWrapper.getString("imgAr");
                cardInfo.defaultText = resultWrapper.getString("docEn");
                cardInfo.localText = resultWrapper.getString("docAr");
                cardInfo.leftImageFid = resultWrapper.getString("topshow1");
                cardInfo.leftBgColor = resultWrapper.getString("bg1");
                cardInfo.rightImageFid = resultWrapper.getString("topshow2");
                cardInfo.rightBgColor = resultWrapper.getString("bg2");
                cardInfo.ticket = resultWrapper.getLong("ticket");
                cardInfo.oneDrawPrice = resultWrapper.getLong("coin1");
                cardInfo.tenDrawPrice = resultWrapper.getLong("coin10");

                JsonObjectWrapper freeLotteryWrapper = resultWrapper.getNode("freeLottery");
                // "freeLottery" is optional; when it is absent, the two free-lottery fields keep
                // their default values.
                if (ObjectUtils.isNotNull(freeLotteryWrapper)) {
                    cardInfo.isHasFreeActivity = freeLotteryWrapper.getBoolean("hasActivity");
                    cardInfo.freeLottery = freeLotteryWrapper.getLong("ttl");
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return cardInfo;
    }

    public static List<TopShowResult> getLotteryResults() {
        final String json = UidPref.getStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_LOTTERY_RESULT_PREF, "");
        // Logs the raw cached JSON before parsing it.
        Logger.d("GameActivityLotteryResultPref json: " + json);
        try {
            if (ObjectUtils.isNotBlank(json)) {
                JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
                // Returns the converter's list directly. The empty list below covers a blank cache
                // and parse errors.
                return GameJsonConverter.parseTopShowResults(wrapper);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return new ArrayList<>();
    }

    public static long getWelcomeMsgDelay() {
        // Returns 2000 ms when no delay has been saved.
        return PrefUtils.getLong(GAME_ACTIVITY_PREF_FILE, WELCOME_MSG_DELAYED_TIME, 2000L);
    }

    public static void saveWelcomeMsgDelay(long value) {
        PrefUtils.saveLong(GAME_ACTIVITY_PREF_FILE, WELCOME_MSG_DELAYED_TIME, value);
    }

    public static void saveBannerInfo(String json){
        PrefUtils.saveString(GAME_ACTIVITY_PREF_FILE,GAME_ACTIVITY_BANNER_INFO,json);
    }

    /**
     * Reads through PrefUtils, matching saveActivityInfoJson, not the uid helpers. The result is
     * null when the value is blank, when isShow() is false or when checkInfo() fails. As in
     * getActivityResult, the finally block validates whatever was built before an exception.
     */
    public static GameActivityInfo getActivityInfo() {
        GameActivityInfo validInfo = null;
        final String gameActivityInfo = PrefUtils.getString(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_INFO, null);
        GameActivityInfo activityInfo = null;
        try {
            if (ObjectUtils.isNotBlank(gameActivityInfo)) {
                final JsonObjectWrapper activityJsonObjectWrapper = new JsonObjectWrapper(gameActivityInfo);
                activityInfo = new GameActivityInfo(false);
                activityInfo.link = activityJsonObjectWrapper.getString("link");
                activityInfo.activityId = activityJsonObjectWrapper.getLong("pid");
                activityInfo.imageFid = activityJsonObjectWrapper.getString("icon");
                activityInfo.showBtnStr = activityJsonObjectWrapper.getString("btn");
                activityInfo.popupNeedType = activityJsonObjectWrapper.getString("needType");
                activityInfo.mediaSource = activityJsonObjectWrapper.getString("mediaSource");
                if (!activityInfo.isShow()) {
                    activityInfo = null;
                }
            }
        } catch (Throwable e) {
            // Errors here go to GameLogger, while the other readers in this class log through
            // AppLogger.
            GameLogger.e(e);
        } finally {
            if (!ObjectUtils.isNull(activityInfo) && activityInfo.checkInfo()) {
                validInfo = activityInfo;
            }
        }
        return validInfo;
    }

    public static void saveMainNewJson(String json){
        // Stored through the uid helper, which is the same path hasMainActivityEntry reads from.
        UidPref.saveStringUid(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_MAIN_NEW_JSON,json);
    }

    public static void saveActivityInfoJson(String json) {
        PrefUtils.saveString(GAME_ACTIVITY_PREF_FILE, GAME_ACTIVITY_INFO,json);
    }

}
