/*
 * Saves and reads this user's fan, follower and diamond counts, consumed coin count and a sign-VJ
 * flag. All of them go in the KITTY_USER_EXTEND_PREF preference file, through the uid helpers
 * inherited from UidPref. Each value has a setter that writes it and a getter that reads it back
 * with a default. Nothing is cached in this class, so every getter call goes back to the
 * preference store.
 */
package com.lanvalix.model.pref.extend;

import com.lanvalix.model.pref.basic.UidPref;

public class KittyExtendPref extends UidPref {

    /**
     * Every key in this class is stored in this one file, so each tag string must be unique within
     * it.
     */
    private static final String KITTY_USER_EXTEND_PREF = "KITTY_USER_EXTEND_PREF";

    private static final String USER_SIGN_VJ = "USER_SIGN_VJ";

    private static final String TAG_KITTY_CONSUME_COIN_NUM = "TAG_KITTY_CONSUME_COIN_NUM";
    private static final String TAG_KITTY_CURRENT_DIAMOND = "TAG_KITTY_CURRENT_DIAMOND";
    private static final String TAG_KITTY_FOLLOWER_COUNT = "TAG_KITTY_FOLLOWER_COUNT";
    private static final String TAG_KITTY_RECEIVE_DIAMOND = "TAG_KITTY_RECEIVE_DIAMOND";
    private static final String TAG_KITTY_FANS_COUNT = "TAG_KITTY_FANS_COUNT";
    private static final String USER_PRIVILEGE_AVATAR_INFO = "USER_PRIVILEGE_AVATAR_INFO";
    private static final String USER_PRIVILEGE_AVATAR = "USER_PRIVILEGE_AVATAR";

    public static void setFansCount(long fansCount) {
        saveLongUid(KITTY_USER_EXTEND_PREF, TAG_KITTY_FANS_COUNT, fansCount);
    }

    public static Long getFansCount() {
        // Returns 0 until setFansCount has stored a value; the other long getters below use the
        // same 0L default.
        return getLongUid(KITTY_USER_EXTEND_PREF, TAG_KITTY_FANS_COUNT, 0L);
    }

    public static void setReceiveDiamond(long receiveDiamond) {
        saveLongUid(KITTY_USER_EXTEND_PREF, TAG_KITTY_RECEIVE_DIAMOND, receiveDiamond);
    }

    public static Long getReceiveDiamond() {
        return getLongUid(KITTY_USER_EXTEND_PREF, TAG_KITTY_RECEIVE_DIAMOND, 0L);
    }

    public static void setFollowerCount(long followerCount) {
        saveLongUid(KITTY_USER_EXTEND_PREF, TAG_KITTY_FOLLOWER_COUNT, followerCount);
    }

    public static Long getFollowerCount() {
        return getLongUid(KITTY_USER_EXTEND_PREF, TAG_KITTY_FOLLOWER_COUNT, 0L);
    }

    /**
     * Current and received diamonds are kept under separate keys, so writing one never changes the
     * other.
     */
    public static void setCurrentDiamond(long value) {
        saveLongUid(KITTY_USER_EXTEND_PREF, TAG_KITTY_CURRENT_DIAMOND, value);
    }

    public static Long getCurrentDiamond() {
        return getLongUid(KITTY_USER_EXTEND_PREF, TAG_KITTY_CURRENT_DIAMOND, 0L);
    }

    public static void setConsumeCoinNum(long value) {
        saveLongUid(KITTY_USER_EXTEND_PREF, TAG_KITTY_CONSUME_COIN_NUM, value);
    }

    public static Long getConsumeCoinNum() {
        return getLongUid(KITTY_USER_EXTEND_PREF, TAG_KITTY_CONSUME_COIN_NUM, 0L);
    }

    public static void setUserSignVj(boolean signVj) {
        saveBooleanUid(KITTY_USER_EXTEND_PREF, USER_SIGN_VJ, signVj);
    }

    public static boolean getUserSignVj() {
        // Returns false when no flag has been stored yet.
        return getBooleanUid(KITTY_USER_EXTEND_PREF, USER_SIGN_VJ, false);
    }

}
