/*
 * Keeps the signed-in user's profile data in the USER_EXTEND_PREF preference file: profile and VIP
 * JSON, linked account ids, names and avatars, coin count, grade, status, level and game blobs.
 * Most entries go through the uid helpers inherited from UidPref. The password, head-frame id,
 * top-show sex and top id call PrefUtils directly with the same file name. Each getter falls back
 * to its own default: null for the profile, VIP and activity JSON, "[]" for the verify-account
 * list, -1 for top-show sex, and 0 or "" elsewhere. Coin reads and writes are logged through
 * AppLogger.
 */
package com.lanvalix.model.pref.extend;

import base.common.logger.AppLogger;

import app.prefs.PrefUtils;
import app.util.ObjectUtils;

import com.lanvalix.model.pref.basic.UidPref;

public class MeExtendPref extends UidPref {

    /**
     * One file name covers every key below, whether it is written through the uid helpers or
     * through PrefUtils.
     */
    private static final String USER_EXTEND_PREF = "USER_EXTEND_PREF";
    private static final String TAG_ME_CREATE_TIME = "TAG_ME_CREATE_TIME";
    private static final String TAG_ME_PWD = "TAG_ME_PWD";
    private static final String TAG_USER_GRADE = "TAG_USER_GRADE";
    private static final String TAG_USER_ID = "TAG_USER_ID";
    private static final String TAG_ME_COUNTRY = "TAG_ME_COUNTRY";

    private static final String USER_FACEBOOK_IOD = "USER_FACEBOOK_IOD";
    private static final String USER_MOBILE_IOD = "USER_MOBILE_IOD";
    private static final String USER_FACEBOOK_AVATAR = "USER_FACEBOOK_AVATAR";
    private static final String USER_FACEBOOK_NAME = "USER_FACEBOOK_NAME";
    private static final String ACTIVITY_CONFIG = "ACTIVITY_CONFIG";

    private static final String USER_ME_PROFILE_JSON = "USER_ME_PROFILE_JSON";

    private static final String TAG_MICO_COIN = "TAG_MICO_COIN";
    private static final String TAG_STATUS = "TAG_STATUS";
    private static final String HEADFRAME_FID = "HEADFRAME_FID";

    private static final String USER_QUARTER_VIP = "USER_QUARTER_VIP";

    private static final String USER_LEVEL_INFO = "USER_LEVEL_INFO"; // 将新等级信息存本地

    private static final String TEST_TAG_USER_STATUS = "TEST_TAG_USER_STATUS";

    //游戏勋章项列表
    private static final String USER_GAME_ACTIVITY_MEDALS = "USER_GAME_ACTIVITY_MEDALS";
    // 游戏等级
    private static final String USER_GAME_GRADES = "USER_GAME_GRADES";

    private static final String TAG_VERIFY_ACCOUNT_TYPE = "TAG_VERIFY_ACCOUNT_TYPE"; //帐号认证信息，默认是[]

    private static final String TOPSHOW_SEX = "TOPSHOW_SEX";

    public static void saveMeProfileJson(String value) {
        saveStringUid(USER_EXTEND_PREF, USER_ME_PROFILE_JSON, value);
    }

    /**
     * Returns null when nothing was saved, so a caller can tell a profile that was never stored
     * from an empty string.
     */
    public static String getMeProfileJson() {
        return getStringUid(USER_EXTEND_PREF, USER_ME_PROFILE_JSON, null);
    }

    public static void saveMeQuarterVipInfo(String value) {
        saveStringUid(USER_EXTEND_PREF, USER_QUARTER_VIP, value);
    }
    public static String getMeQuarterVipInfo() {
        return getStringUid(USER_EXTEND_PREF, USER_QUARTER_VIP, null);
    }

    public static String getFacebookOid() {
        // Defaults to "" rather than null, unlike the JSON getters above, and the same holds for
        // the name, avatar and mobile id getters.
        return getStringUid(USER_EXTEND_PREF, USER_FACEBOOK_IOD, "");
    }

    public static void saveFacebookOid(String value) {
        saveStringUid(USER_EXTEND_PREF, USER_FACEBOOK_IOD, value);
    }

    public static String getFacebookName() {
        return getStringUid(USER_EXTEND_PREF, USER_FACEBOOK_NAME, "");
    }

    public static void saveFacebookName(String value) {
        saveStringUid(USER_EXTEND_PREF, USER_FACEBOOK_NAME, value);
    }

    public static String getFacebookAvatar() {
        return getStringUid(USER_EXTEND_PREF, USER_FACEBOOK_AVATAR, "");
    }

    public static void saveFacebookAvatar(String value) {
        saveStringUid(USER_EXTEND_PREF, USER_FACEBOOK_AVATAR, value);
    }

    public static String getUserMobileOid() {
        return getStringUid(USER_EXTEND_PREF, USER_MOBILE_IOD, "");
    }

    public static void saveUserMobileOid(String value) {
        saveStringUid(USER_EXTEND_PREF, USER_MOBILE_IOD, value);
    }

    public static long getMeCreateTime() {
        return getLongUid(USER_EXTEND_PREF, TAG_ME_CREATE_TIME, 0);
    }

    public static void saveMeCreateTime(long time) {
        saveLongUid(USER_EXTEND_PREF, TAG_ME_CREATE_TIME, time);
    }

    public static String getUserPwd() {
        // Read and written through PrefUtils rather than getStringUid/saveStringUid, under the key
        // TAG_ME_PWD in USER_EXTEND_PREF.
        return PrefUtils.getString(USER_EXTEND_PREF, TAG_ME_PWD, "");
    }

    public static void setUserPwd(String value) {
        PrefUtils.saveString(USER_EXTEND_PREF, TAG_ME_PWD, value);
    }

    public static int getUserGrade() {
        return getIntUid(USER_EXTEND_PREF, TAG_USER_GRADE, 0);
    }

    public static void setUserGrade(int grade) {
        saveIntUid(USER_EXTEND_PREF, TAG_USER_GRADE, grade);
    }

    public static long getUserId() {
        return getLongUid(USER_EXTEND_PREF, TAG_USER_ID, 0);
    }

    public static void setUserId(long id) {
        saveLongUid(USER_EXTEND_PREF, TAG_USER_ID, id);
    }

    public static String getMeCountry() {
        return getStringUid(USER_EXTEND_PREF, TAG_ME_COUNTRY, "");
    }

    public static void saveMeCountry(String country) {
        saveStringUid(USER_EXTEND_PREF, TAG_ME_COUNTRY, country);
    }

    public static Long getMicoCoin() {
        // Reads through getLongUid with default 0, logs the value and returns it as a boxed Long.
        long coin = MeExtendPref.getLongUid(USER_EXTEND_PREF, TAG_MICO_COIN, 0);
        AppLogger.d("getMicoCoin:" + coin);
        return coin;
    }

    public static void setMicoCoin(long coin) {
        // Logs before saving, so the value shows in the log even if the save call that follows
        // fails.
        AppLogger.d("setMicoCoin:" + coin);
        saveLongUid(USER_EXTEND_PREF, TAG_MICO_COIN, coin);
    }

    public static void setStatus(int status) {
        saveIntUid(USER_EXTEND_PREF, TAG_STATUS, status);
    }

    public static int getStatus() {
        return getIntUid(USER_EXTEND_PREF, TAG_STATUS, 0);
    }

    public static void setHeadframeFid(String photoUri) {
        // Stored through PrefUtils directly, like the password, not through saveStringUid.
        PrefUtils.saveString(USER_EXTEND_PREF, HEADFRAME_FID, photoUri);
    }

    public static String getHeadframeFid() {
        return PrefUtils.getString(USER_EXTEND_PREF, HEADFRAME_FID, "");
    }

    public static void saveActivityInfo(String value) {
        saveStringUid(USER_EXTEND_PREF, ACTIVITY_CONFIG, value);
    }

    public static String getActivityInfo() {
        // Defaults to null, while the level and game getters below default to "", so callers must
        // handle a missing value differently for each.
        return getStringUid(USER_EXTEND_PREF, ACTIVITY_CONFIG, null);
    }

    public static void saveUserLevelInfo(String value) {
        // Stores the level info text exactly as given, so any parsing is left to whoever calls
        // getUserLevelInfo.
        saveStringUid(USER_EXTEND_PREF, USER_LEVEL_INFO, value);
    }

    public static String getUserLevelInfo() {
        return getStringUid(USER_EXTEND_PREF, USER_LEVEL_INFO, "");
    }

    //游戏勋章项列表
    public static void saveUserGameActivityMedals(String value) {
        saveStringUid(USER_EXTEND_PREF, USER_GAME_ACTIVITY_MEDALS, value);
    }

    public static String getUserGameActivityMedals() {
        return getStringUid(USER_EXTEND_PREF, USER_GAME_ACTIVITY_MEDALS, "");
    }

    //游戏等级
    public static void saveUserGameGrades(String value) {
        saveStringUid(USER_EXTEND_PREF, USER_GAME_GRADES, value);
    }

    public static String getUserGameGrades() {
        return getStringUid(USER_EXTEND_PREF, USER_GAME_GRADES, "");
    }

    public static void setUserTestStatus(int state) {
        // Kept under its own key TEST_TAG_USER_STATUS, separate from setStatus, and reads 0 when
        // unset.
        saveIntUid(USER_EXTEND_PREF, TEST_TAG_USER_STATUS, state);
    }

    public static int getUserTestStatus() {
        return getIntUid(USER_EXTEND_PREF, TEST_TAG_USER_STATUS, 0);
    }

    public static void setVerifyAccountType(String type) {
        // When ObjectUtils.isNull reports type as null nothing is written, so the earlier value
        // stays; if nothing was ever stored, getVerifyAccountType yields "[]".
        if ( !ObjectUtils.isNull((Object) type)) {
            saveStringUid(USER_EXTEND_PREF, TAG_VERIFY_ACCOUNT_TYPE, type);
        }
    }

    public static String getVerifyAccountType() {
        // "[]" is an empty JSON array, matching the key's comment, so a parser sees an empty list
        // rather than an empty string.
        return  getStringUid(USER_EXTEND_PREF, TAG_VERIFY_ACCOUNT_TYPE, "[]");
    }


    public static void setTopshowSex(int value) {
        PrefUtils.saveInt(USER_EXTEND_PREF, TOPSHOW_SEX, value);
    }

    public static int getTopshowSex() {
        // Returns -1 when nothing is stored, so an unset value can be told apart from a saved 0.
        return PrefUtils.getInt(USER_EXTEND_PREF, TOPSHOW_SEX, -1);
    }

    public static void setTopId(long value) {
        // Uses the same key name TAG_USER_ID as setUserId, but through PrefUtils.saveLong rather
        // than saveLongUid; changing either key affects this pairing.
        PrefUtils.saveLong(USER_EXTEND_PREF, TAG_USER_ID, value);
    }

    public static long getTopId() {
        // Reads through PrefUtils.getLong, not getLongUid, and returns 0 when nothing is stored
        // under TAG_USER_ID this way.
        return PrefUtils.getLong(USER_EXTEND_PREF, TAG_USER_ID, 0);
    }

}
