/*
 * Keeps device-scoped values in DevicePref: the last login user and type, the last known location,
 * push tokens, the advertising id, screen and keyboard sizes, and some UI and login timing values.
 * It also tracks app-open statistics: the first-open time, used to count days since then, and a
 * streak of consecutive days opened, which isStatSessionStart advances at most once per day.
 * Screen width and default keyboard height are cached in static fields so that repeated reads skip
 * the store, and the store supplies them again after a restart.
 */
package com.lanvalix.model.pref.dev;

import android.util.Log;

import base.common.logger.AppLogger;
import base.common.time.DateInfo;
import base.common.time.TimeCompare;

import app.util.ObjectUtils;

import com.lanvalix.model.pref.basic.DevicePref;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.utils.ReadableTimeUtils;

import java.util.Calendar;

public class DeviceInfoPref extends DevicePref {

    private static final String TAG_USER_ID = "TAG_USER_ID";
    private static final String TAG_LOGIN_TYPE = "TAG_LOGIN_TYPE";
    private static final String TAG_LONGITUDE="TAG_LONGITUDE";
    private static final String TAG_LATITUDE="TAG_LATITUDE";

    private static final String TAG_LOCATE_REFRESH = "TAG_LOCATE_REFRESH";

    private static final String TAG_SESSION_START_FIRST_TIME = "TAG_SESSION_START_FIRST_TIME";
    private static final String TAG_SESSION_START_DAY = "TAG_SESSION_START_DAY";
    private static final String TAG_SESSION_START_DAY_TIME = "TAG_SESSION_START_DAY_TIME";
    private static final String TAG_SESSION_START_DAY_STAT_2 = "TAG_SESSION_START_DAY_STAT_2";
    private static final String TAG_SESSION_START_DAY_STAT_30 = "TAG_SESSION_START_DAY_STAT_30";

    private static final String TAG_FCM_PUSH_TOKEN = "TAG_FCM_PUSH_TOKEN";
    public static final String GAID = "google_ad_id";
    private static final String UNKNOWN = "unknown";
    private static final String SCREEN_WIDTH = "screen_width";
    private static final String DEF_KEYBOARD_HEIGHT = "def_keyboard_height";
    /**
     * In-memory keyboard height; it is 300 until a stored or newly set value replaces it.
     */
    private static int sDefKeyboardHeight = 300;
    private static final String HOMEPAGE_SELECT_GAMESIZE = "homepage_select_gamesize";
    private static String AD_FROM_GAME_TYPE  = "AD_FROM_GAME_TYPE";
    private static String MOBILE_LOGIN_  = "MOBILE_LOGIN_";
    private static final String ACCOUNT_KIT_SMS = "account_kit_mobile";
    private static final String TAG_HUA_WEI_PUSH_TOKEN = "TAG_HUA_WEI_PUSH_TOKEN";

    public static void setLoginUserId(long userId) {
        DevicePref.saveLong(TAG_USER_ID, userId);
    }

    public static long getLoginUserId() {
        return DevicePref.getLong(TAG_USER_ID, 0);
    }

    public static void setLoginType(int type) {
        DevicePref.saveInt(TAG_LOGIN_TYPE, type);
    }

    public static int getLoginType() {
        // Returns 1 when no login type has been stored.
        return DevicePref.getInt(TAG_LOGIN_TYPE, 1);
    }

    /**
     * Coordinates are stored as decimal strings under two keys; a null location leaves the old
     * values in place.
     */
    public static void setLocalLocation(LocationVO locationVO){
        if(ObjectUtils.isNull(locationVO)) return;
        DevicePref.saveString(TAG_LONGITUDE,String.valueOf(locationVO.getLongitude()));
        DevicePref.saveString(TAG_LATITUDE,String.valueOf(locationVO.getLatitude()));
    }

    /**
     * Returns null unless both strings are present and parse as doubles; a parse failure is logged
     * and also returns null.
     */
    public static LocationVO getLocalLocation(){
        String longitudeStr = DevicePref.getString(TAG_LONGITUDE, "");
        String latitudeStr = DevicePref.getString(TAG_LATITUDE, "");
        if(!ObjectUtils.isBlank(longitudeStr)&&!ObjectUtils.isBlank(latitudeStr)){
            try{
                double longitude = Double.valueOf(longitudeStr);
                double latitude = Double.valueOf(latitudeStr);
                LocationVO locationVO = new LocationVO();
                locationVO.setLongitude(longitude);
                locationVO.setLatitude(latitude);
                return locationVO;
            }catch (Exception ex){
                Log.e("STORE", "getLocalLocation fail", ex);
            }
        }
        return null;
    }



    /**
     * Tracks a streak of consecutive days on which the app was opened, and returns true only on a
     * call that advances the streak to 3 or more. With no stored time, the streak starts at 1. If
     * ReadableTimeUtils reports the last time as the same day, nothing changes. If the last time
     * was yesterday, the streak grows: a stored 2 becomes 3, the time is set to now, and true is
     * returned. Any older date resets the streak to 1. Errors are logged and return false.
     */
    public static boolean isStatSessionStart() {
        try {
            long lastTime = DevicePref.getLong(TAG_SESSION_START_DAY_TIME, 0);
            if (lastTime > 0) {
                Calendar calendar = Calendar.getInstance();
                // Now minus 24 hours gives yesterday's date, which is compared with the date of
                // the last recorded time.
                calendar.setTimeInMillis(System.currentTimeMillis() - 24 * 3600 * 1000L);
                DateInfo yesterDay = new DateInfo(calendar);
                calendar.setTimeInMillis(lastTime);
                DateInfo lastLoginDate = new DateInfo(calendar);
                // The do-while(false) block exists only so that break can leave the checks early.
                do {
                    if (!ReadableTimeUtils.isSameDay(lastTime)) {
                        if (TimeCompare.isSameDay(yesterDay, lastLoginDate) && TimeCompare.isSameYear(yesterDay, lastLoginDate)) {
                            int startupDays = DevicePref.getInt(TAG_SESSION_START_DAY, 0);
                            startupDays += 1;
                            DevicePref.saveInt(TAG_SESSION_START_DAY, startupDays);
                            DevicePref.saveLong(TAG_SESSION_START_DAY_TIME, System.currentTimeMillis());
                            return startupDays >= 3;

                        } else {
                            DevicePref.saveInt(TAG_SESSION_START_DAY, 1);
                            DevicePref.saveLong(TAG_SESSION_START_DAY_TIME, System.currentTimeMillis());
                            break;
                        }
                    }

                } while (false);
            } else {
                DevicePref.saveInt(TAG_SESSION_START_DAY, 1);
                DevicePref.saveLong(TAG_SESSION_START_DAY_TIME, System.currentTimeMillis());
            }
        } catch (Throwable e) {
            AppLogger.error(e);
        }

        return false;
    }

    /**
     * Returns the days between the first recorded open and now, using
     * ReadableTimeUtils.daysBetween; the first call records the current time and returns 0.
     */
    public static int openAppTime() {
        long openAppTime = DevicePref.getLong(TAG_SESSION_START_FIRST_TIME, 0);
        if (openAppTime > 0) {
            int days = ReadableTimeUtils.daysBetween(openAppTime, System.currentTimeMillis());
            return days;
        } else {
            DevicePref.saveLong(TAG_SESSION_START_FIRST_TIME, System.currentTimeMillis());
        }
        return 0;
    }


    public static void saveFcmPushToken(String fcmPushToken) {
        DevicePref.saveString(TAG_FCM_PUSH_TOKEN, fcmPushToken);
    }

    public static String getFcmPushToken() {
        return DevicePref.getString(TAG_FCM_PUSH_TOKEN, "");
    }

    /**
     * Updates the cache and the store together, so getScreenWidth sees the new value at once.
     */
    public static void saveScreenWidth(int screenWidth){
        DeviceInfoPref.screenWidth = screenWidth;
        DevicePref.saveInt(SCREEN_WIDTH, screenWidth);
    }

    private static int screenWidth;
    /**
     * Zero marks the cache as not loaded, so a stored width of 0 is read from the store again on
     * every call.
     */
    public static int getScreenWidth() {
        if (ObjectUtils.isZero(screenWidth)) {
            screenWidth = DevicePref.getInt(SCREEN_WIDTH, 0);
        }
        return screenWidth;
    }

    /**
     * Writes to the store only when the value differs from the cached one, then updates the cache.
     */
    public static void setDefKeyboardHeight(int defKeyboardHeight) {
        if (sDefKeyboardHeight != defKeyboardHeight) {
            DevicePref.saveInt(DEF_KEYBOARD_HEIGHT, defKeyboardHeight);
        }
        sDefKeyboardHeight = defKeyboardHeight ;
    }

    /**
     * A positive stored height that differs from the cache replaces it; with nothing stored, the
     * cached value (300 at start) is returned.
     */
    public static int getDefKeyboardHeight()
    {
        int sp = DevicePref.getInt(DEF_KEYBOARD_HEIGHT, 0);
        if (sp > 0 && sDefKeyboardHeight != sp) {
            // Because the value differs from the old cache, setDefKeyboardHeight also rewrites the
            // same value to the store.
            setDefKeyboardHeight(sp);
        }
        return sDefKeyboardHeight ;
    }

    public static void saveHomePageSelectGameSize(int size) {
        DevicePref.saveInt(HOMEPAGE_SELECT_GAMESIZE, size);
    }

    /**
     * Returns -1 when no size has been saved.
     */
    public static int getHomePageSelectGameSize() {
        return DevicePref.getInt(HOMEPAGE_SELECT_GAMESIZE, -1);
    }

    public static void saveAdFromGameType(int adFromGameType) {
        DevicePref.saveInt(AD_FROM_GAME_TYPE, adFromGameType);
    }

    public static int getAdFromGameType() {
        return DevicePref.getInt(AD_FROM_GAME_TYPE, 0);
    }

    /**
     * Uses one key per country code and number, for example "MOBILE_LOGIN_XX_123", holding the
     * last request time in milliseconds.
     */
    public static void saveMobileLoginLastRequestCodeTime(String isoCode, String mobile) {
        DevicePref.saveLong(MOBILE_LOGIN_ + isoCode + "_" + mobile, System.currentTimeMillis());
    }

    /**
     * Returns 0 when no code request was recorded for this pair.
     */
    public static long getMobileLoginLastRequestCodeTime(String isoCode, String mobile){
        return DevicePref.getLong(MOBILE_LOGIN_ + isoCode + "_" + mobile, 0);
    }

    public static void saveGaid(String gaid) {
        DevicePref.saveString(GAID, gaid);
    }

    public static void saveAccountSms(String aSms) {
        DevicePref.saveString(ACCOUNT_KIT_SMS, aSms);
    }

    /**
     * Returns "unknown" when no advertising id has been saved.
     */
    public static String getGaid() {
        return DevicePref.getString(GAID, "unknown");
    }


    /**
     * One-way flags: these methods set true, and nothing in this class sets them back to false.
     */
    public static void saveIsStatOpenAppDay2() {
        DevicePref.saveBoolean(TAG_SESSION_START_DAY_STAT_2, true);
    }

    public static void saveIsStatOpenAppDay30() {
        DevicePref.saveBoolean(TAG_SESSION_START_DAY_STAT_30, true);
    }

    /**
     * Returns false until the matching save method has been called.
     */
    public static boolean getIsStatOpenAppDay2() {
        return DevicePref.getBoolean(TAG_SESSION_START_DAY_STAT_2, false);
    }

    public static boolean getIsStatOpenAppDay30() {
        return DevicePref.getBoolean(TAG_SESSION_START_DAY_STAT_30, false);
    }

    public static void saveHuaWeiToken(String token) {
        DevicePref.saveString(TAG_HUA_WEI_PUSH_TOKEN, token);
    }

    public static String getHuaWeiToken() {
        return DevicePref.getString(TAG_HUA_WEI_PUSH_TOKEN, "");
    }
}
