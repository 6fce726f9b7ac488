/*
 * Stores game settings and flags for the user through the UidPref helpers, all in the GameUidPref
 * store. Getters supply defaults when nothing is stored, and the load-mode getter also rewrites
 * its stored value in release builds. Several keys append a caller-supplied uid string to a base
 * key, so those flags are kept apart for each such string.
 */
package app.pref;

import base.common.app.AppInfoUtils;

import com.game.util.log.GameLogger;

import com.lanvalix.model.pref.basic.UidPref;

/**
 * 保存用户相关的配置项
 */
public class GameUserPref extends UidPref {
    private static String chargeKey = "ISGAMECHARGE";
    private static String firstChatKey = "USER_GAME_IS_FIRST_CHAT";//游戏中第一次发言启示

    /***被踢提示***/
    private static String kickedTipKey = "TIPS_FOR_BEING_KICKED";

    /**
     * The room id is logged on every save. getCurrentRoomId returns 0 when nothing was stored, so
     * a stored 0 and an unset value read the same.
     */
    public static void setCurrentRoomId(Long roomId) {
        GameLogger.d("saveCurrentGameRoomId:" + roomId);
        saveLongUid("GameUidPref", "GameCurrentId", roomId);
    }

    public static Long getCurrentRoomId() {
        long roomId = getLongUid("GameUidPref", "GameCurrentId", 0L);
        GameLogger.d("getCurrentGameRoomId:" + roomId);
        return roomId;
    }

    /***好友申请数***/
    public static void setFriendsApplyCount(int count) {
        GameLogger.d("saveGameFriendsApplyCount:" + count);
        saveIntUid("GameUidPref", "GameFriendsApplyCount", count);
    }

    public static int getFriendsApplyCount() {
        int count = getIntUid("GameUidPref", "GameFriendsApplyCount", 0);
        GameLogger.d("getGameFriendsApplyCount:" + count);
        return count;
    }

    /**
     * 是否加载本地游戏、更新游戏
     */
    //游戏加载方式
    public static void setNativeLoad(boolean isNativeLoad) {
        saveBooleanUid("GameUidPref", "isGameNative", isNativeLoad);
    }
    //游戏更新策略
    public static void setUpdateEnabled(boolean isUpdate) {
        saveBooleanUid("GameUidPref", "isGameUpdate", isUpdate);
    }

    /**
     * Defaults to true. Outside debug builds, a stored false is overwritten with true and returned
     * as true, so network loading only stays selected in debug builds.
     */
    public static boolean isNativeLoad() {
        boolean isGameNative = getBooleanUid("GameUidPref", "isGameNative", true);
        //release环境下如果为false，则设置游戏永远为true
        if (!isGameNative && !AppInfoUtils.INSTANCE.isDebug()) {
            setNativeLoad(true);
            isGameNative = true;
        }
        return isGameNative;
    }

    public static boolean isUpdateEnabled() {
        return getBooleanUid("GameUidPref", "isGameUpdate", true);
    }

    public static String getUpdateDesc() {
        if (isUpdateEnabled()) {
            return "更新游戏";
        } else {
            return "不更新游戏（如果本地没有则会下载）";
        }
    }

    public static String getLoadTypeDesc() {
        if (isNativeLoad()) {
            return "本地加载游戏";
        } else {
            return "网络下载游戏";
        }
    }

    /**
     * Appends the update policy only for network loading. For example, in a debug build with
     * native load off and updates off, this yields "网络下载游戏-不更新游戏（如果本地没有则会下载）". With native load
     * on, it yields "本地加载游戏" alone.
     */
    public static String getGameLoadDesc(){
        String finalDesc = getLoadTypeDesc();
        if (!isNativeLoad()){
            finalDesc = finalDesc + "-" + getUpdateDesc();
        }

        return finalDesc;
    }

    /**
     * 游戏收费问题
     */
    public static boolean isGameCharged(String uidStr) {
        // The key is chargeKey followed by uidStr, so uid "42" gives "ISGAMECHARGE42". An unset
        // key reads false.
        return getBooleanUid("GameUidPref", chargeKey + uidStr, false);
    }

    public static void setGameCharged(String uidStr, boolean hasNew) {
        saveBooleanUid("GameUidPref", chargeKey + uidStr, hasNew);
    }


    public static void setEnterType(String sessionId) {
        saveStringUid("GameUidPref", "enterType", sessionId);
    }

    public static void setEnterRoomStartTime(long time) {
        saveLongUid("GameUidPref", "enterRoomStartTime", time);
    }

    public static void setChatDraft(long roomId, String draft) {
        // Drafts are keyed per room, so room 1001 uses "GameChatConvDraft-1001". getChatDraft
        // returns null when no draft was saved for that room.
        saveStringUid("GameUidPref", "GameChatConvDraft-" + roomId, draft);
    }


    public static String getChatDraft(long roomId) {
        return getStringUid("GameUidPref", "GameChatConvDraft-" + roomId, null);
    }

    public static void setKickedTipShown(boolean isKicked) {
        saveBooleanUid("GameUidPref", kickedTipKey, isKicked);
    }

    public static boolean isKickedTipShown() {
        // Unlike most flags here, this one defaults to true, so it reads as shown until
        // setKickedTipShown stores a value.
        return getBooleanUid("GameUidPref", kickedTipKey, true);
    }

    /**
     * VIP保级
     */

    public static void setKeepVipGrade(String loginUid, boolean isKeepVipGrade) {
        // Each VIP flag is keyed by its base name plus loginUid, such as "KeepVipGradeKey42". All
        // three VIP flags default to false.
        saveBooleanUid("GameUidPref", "KeepVipGradeKey" + loginUid, isKeepVipGrade);
    }

    public static boolean isKeepVipGrade(String loginUid) {
        return getBooleanUid("GameUidPref", "KeepVipGradeKey" + loginUid, false);
    }

    public static void setVipRemindUpgrade(String loginUid, boolean isRemind) {
        saveBooleanUid("GameUidPref", "VipRemindUpgradeKey" + loginUid, isRemind);
    }

    public static boolean isVipRemindUpgrade(String loginUid) {
        return getBooleanUid("GameUidPref", "VipRemindUpgradeKey" + loginUid, false);
    }

    public static void setVipDowngrade(String loginUid, boolean isDowngrade) {
        saveBooleanUid("GameUidPref", "VipIsDowngradeKey" + loginUid, isDowngrade);
    }

    public static boolean isVipDowngrade(String loginUid) {
        return getBooleanUid("GameUidPref", "VipIsDowngradeKey" + loginUid, false);
    }


    /**
     * 工坊--车库判断是否有车
     */
    public static void setHasCar(boolean hasCar) {
        // This flag is not keyed by a uid string, unlike the garage tip flags below.
        saveBooleanUid("GameUidPref", "userHasCar", hasCar);
    }

    public static boolean hasCar() {
        return getBooleanUid("GameUidPref","userHasCar", false);
    }

    /**
     * 工坊--车库提示1
     */
    public static void setGarageTips1(String loginUid, boolean isFirst) {
        // Garage tip flags follow the same base-key-plus-loginUid pattern and default to false.
        saveBooleanUid("GameUidPref","GarageTips1"+loginUid, isFirst);
    }

    public static boolean isGarageTips1(String loginUid) {
        return getBooleanUid("GameUidPref","GarageTips1"+loginUid, false);
    }

    /**
     * 工坊--车库提示2
     */
    public static void setGarageTips2(String loginUid, boolean isFirst) {
        saveBooleanUid("GameUidPref","GarageTips2"+loginUid, isFirst);
    }

    public static boolean isGarageTips2(String loginUid) {
        return getBooleanUid("GameUidPref","GarageTips2"+loginUid, false);
    }

    //游戏中第一次发言启示
    public static void setFirstChat(boolean isFirst) {
        saveBooleanUid("GameUidPref",firstChatKey, isFirst);
    }

    public static boolean isFirstChat() {
        return getBooleanUid("GameUidPref",firstChatKey, false);
    }

    /**
     * When the relation list was last synced; 0 until it has been.
     */
    public static void setRelationSyncTime(long time) {
        saveLongUid("GameUidPref", "relationSyncTime", time);
    }

    public static long getRelationSyncTime() {
        return getLongUid("GameUidPref", "relationSyncTime", 0L);
    }
}
