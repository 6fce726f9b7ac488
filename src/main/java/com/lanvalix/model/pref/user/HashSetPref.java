/*
 * Stores sets of user ids as decimal strings in DevicePref string sets, each under a per-user key
 * that getUserKey builds from a tag. Three tags mark users who cannot chat, and users whose
 * receive-side or send-side sensitive checks are switched off. The is, save, remove and reset
 * wrappers turn a long id into its string and call the generic helpers. Every change reads the
 * whole set, edits it in memory and writes it back.
 */
package com.lanvalix.model.pref.user;

import app.util.ObjectUtils;

import com.lanvalix.model.pref.basic.DevicePref;

import java.util.HashSet;
import java.util.Set;

public class HashSetPref extends UserPreferences {
    public static final String TAG_USER_NOT_SUPPORT_CHAT = "TAG_USER_NOT_SUPPORT_CHAT";

    public static final String TAG_MSG_RECEIVE_SENSITIVE_SWITCH = "TAG_MSG_RECEIVE_SENSITIVE_SWITCH";
    private static final String TAG_MSG_SEND_SENSITIVE_SWITCH = "TAG_MSG_SEND_SENSITIVE_SWITCH";

    public static void clearHashCache(String TAG) {
        // Drops the whole set for this tag and the current user.
        DevicePref.remove(getUserKey(TAG));
    }

    public static Set<String> getHashSet(String TAG) {
        return DevicePref.getStringSet(getUserKey(TAG));
    }

    public static boolean isCloseReceiveSensitiveCheck(long user_id) {
        Set<String> users = getHashSet(TAG_MSG_RECEIVE_SENSITIVE_SWITCH);
        // A missing set means no user is listed, so the check answers false.
        if (ObjectUtils.isNull(users)) return false;

        return users.contains(String.valueOf(user_id));
    }

    public static boolean isCloseSendSensitiveCheck(long user_id) {
        Set<String> users = getHashSet(TAG_MSG_SEND_SENSITIVE_SWITCH);
        if (ObjectUtils.isNull(users)) return false;

        return users.contains(String.valueOf(user_id));
    }

    public static boolean isNotSupportChat(long user_id) {
        Set<String> users = getHashSet(TAG_USER_NOT_SUPPORT_CHAT);
        if (ObjectUtils.isNull(users)) return false;

        return users.contains(String.valueOf(user_id));
    }

    public static void removeHashSet(String TAG, String value) {
        Set<String> users = getHashSet(TAG);
        // With no stored set, an empty set is written, so the key exists afterwards even though
        // nothing was removed.
        if (ObjectUtils.isNull(users)) {
            users = new HashSet<>();
        }
        users.remove(value);
        DevicePref.saveStringSet(getUserKey(TAG), users);
    }

    public static void removeNotSupportChatUser(long user_id) {
        removeHashSet(TAG_USER_NOT_SUPPORT_CHAT, String.valueOf(user_id));
    }

    public static void resetCloseReceiveSensitiveCheck(long user_id) {
        removeHashSet(TAG_MSG_RECEIVE_SENSITIVE_SWITCH, String.valueOf(user_id));
    }

    public static void resetCloseSendSensitiveCheck(long user_id) {
        removeHashSet(TAG_MSG_SEND_SENSITIVE_SWITCH, String.valueOf(user_id));
    }

    public static void saveCloseReceiveSensitiveCheck(long user_id) {
        saveHashSet(TAG_MSG_RECEIVE_SENSITIVE_SWITCH, String.valueOf(user_id));
    }

    public static void saveCloseSendSensitiveCheck(long user_id) {
        saveHashSet(TAG_MSG_SEND_SENSITIVE_SWITCH, String.valueOf(user_id));
    }

    public static void saveHashSet(String TAG, String value) {
        Set<String> users = getHashSet(TAG);
        // Adding an id that is already present leaves the set unchanged apart from the rewrite.
        if (ObjectUtils.isNull(users)) {
            users = new HashSet<>();
        }
        users.add(value);

        DevicePref.saveStringSet(getUserKey(TAG), users);
    }

    public static void saveNotSupportChatUser(long user_id) {
        saveHashSet(TAG_USER_NOT_SUPPORT_CHAT, String.valueOf(user_id));
    }

    public static void saveNotSupportChatUsers(Set<String> users) {
        if (ObjectUtils.isNull(users)) {
            return;
        }

        Set<String> userCache = getHashSet(TAG_USER_NOT_SUPPORT_CHAT);
        // Merges the given ids into the stored set rather than replacing it. Ids leave only
        // through removeNotSupportChatUser or clearHashCache.
        userCache.addAll(users);
        DevicePref.saveStringSet(getUserKey(TAG_USER_NOT_SUPPORT_CHAT), userCache);
    }
}
