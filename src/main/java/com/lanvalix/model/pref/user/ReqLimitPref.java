/*
 * Throttles actions by remembering when they last ran. canInvoke and canInvokeNoAdmin compare the
 * current time against a per-user timestamp under a caller's key. saveRefreshTime stores that
 * timestamp and resetRefreshTime sets it to 0, and the public constants are such keys. The auto
 * log upload, the GIF key refresh and the error message count use plain DevicePref keys instead,
 * not scoped by user.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.constants.UidWhiteList;
import com.lanvalix.model.pref.basic.DevicePref;

public class ReqLimitPref extends UserPreferences {
    public static final String REFRESH_PUSH_SEQ = "REFRESH_PUSH_SEQ";
    public static final String LAST_TIME_AUTO_UPLOAD_LOG = "LAST_TIME_AUTO_UPLOAD_LOG";
    public static final String REFRESH_APP_CHECK = "REFRESH_APP_CHECK";
    public static final String REFRESH_LATESTNOTICE = "REFRESH_LATESTNOTICE";
    public static final String REFRESH_GIF_KEY = "REFRESH_GIF_KEY";
    public static final String REFRESH_STICKER_RECOMMEND = "REFRESH_STICKER_RECOMMEND";
    public static final String CONV_MATCH_LIMIT = "CONV_MATCH_LIMIT";
    public static final String GAME_APK_UPDATE_SHOW_LIMIT = "GAME_APK_UPDATE_SHOW_LIMIT";
    public static final String ERROR_MSG_COUNT = "ERROR_MSG_COUNT";
    public static final String UPDATE_LIVE_ROOM_GIFT_RES = "UPDATE_LIVE_ROOM_GIFT_RES";

    public static final String TAG_VIDEO_CACHE = "TAG_VIDEO_CACHE";

    public static boolean canInvoke(String submiterRequestKey, long timeoutLimit) {

        // 特权用户不受请求频率限制
        if (UidWhiteList.isPrivileged()) {
            return true;
        }
        boolean timeout = false;
        long refreshTime = getRefreshTime(submiterRequestKey);
        // A key never saved, or reset, reads 0, so the gap is huge and the call is allowed. A
        // clock set back below the saved time gives a negative gap and blocks the call.
        if (System.currentTimeMillis() - refreshTime > timeoutLimit) {
            timeout = true;
        }

        return timeout;
    }

    /**
     * Same check as canInvoke, without the privileged bypass.
     */
    public static boolean canInvokeNoAdmin(String submiterRequestKey, long timeoutLimit) {
        long refreshTime = getRefreshTime(submiterRequestKey);
        return System.currentTimeMillis() - refreshTime > timeoutLimit;
    }

    public static int getErrorMsgCount() {
        return DevicePref.getInt(ERROR_MSG_COUNT, 0);
    }

    private static long getRefreshTime(String submiterRequestKey) {
        return getLongUserKey(submiterRequestKey, 0L);
    }

    public static boolean isCanAutoUpLoadLog() {
        int diffDay = 0;
        long currentTime = System.currentTimeMillis();
        long lastTime = DevicePref.getLong(LAST_TIME_AUTO_UPLOAD_LOG, 0);
        // With no recorded upload (0 or less), one is allowed at once.
        if (lastTime <= 0) {
            return true;
        } else {
            // The millisecond gap is divided by 1000 as a long before it becomes a double, and
            // diffInDays is truncated to an int. The test therefore needs at least 8 whole days: a
            // gap of 7.9 days gives 7 and returns false.
            double diffInSeconds = (currentTime - lastTime) / 1000;
            double diffInMin = diffInSeconds / 60;
            double diffInHours = diffInMin / 60;
            double diffInDays = diffInHours / 24;
            diffDay = Double.valueOf(diffInDays).intValue();
        }

        if (diffDay > 7) {
            return true;
        }
        return false;
    }

    public static boolean isCanRefreshGifKey() {
        long currentTime = System.currentTimeMillis();
        long lastTime = DevicePref.getLong(REFRESH_GIF_KEY, 0);
        if (lastTime <= 0) {
            return true;
        } else {
            double diffInSeconds = (currentTime - lastTime) / 1000;
            double diffInMin = diffInSeconds / 60;
            double diffInHours = diffInMin / 60;
            // Allows a refresh once 24 or more hours have passed; 23.99 hours still returns false.
            return diffInHours >= 24;
        }
    }

    public static void resetRefreshTime(String submiterRequestKey) {
        // Writing 0 makes the next canInvoke on this key pass.
        saveLongUserKey(submiterRequestKey, 0L);
    }

    public static void saveRefreshTime(String submiterRequestKey) {
        saveLongUserKey(submiterRequestKey, System.currentTimeMillis());
    }

    public static void updateErrorMsgCount(int count) {
        // Stored per device, not per user.
        DevicePref.saveInt(ERROR_MSG_COUNT, count);
    }

    public static void updateGifKeyUpdateTime() {
        DevicePref.saveLong(REFRESH_GIF_KEY, System.currentTimeMillis());
    }

    public static void updateLastUpLoadTime() {
        DevicePref.saveLong(LAST_TIME_AUTO_UPLOAD_LOG, System.currentTimeMillis());
    }
}
