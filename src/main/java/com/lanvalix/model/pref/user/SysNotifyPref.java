/*
 * Keeps one log-upload priority per user as an int under a uid-scoped key. A stored value of zero
 * or more means a task is pending, and the -1 default means there is none.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.model.vo.newmsg.MsgUploadLogEntity;

/**
 * The pending log upload asked for by the server, kept until it is done.
 */
public class SysNotifyPref extends UserPreferences {

    private static final String TAG_UPLOAD_LOG_TASK = "TAG_UPLOAD_LOG_TASK";

    public static boolean isHaveUpLoadLogTask() {
        return getIntUserKey(TAG_UPLOAD_LOG_TASK, -1) >= 0;
    }

    public static void saveUpLoadLogTask(MsgUploadLogEntity.Priority priority) {
        saveIntUserKey(TAG_UPLOAD_LOG_TASK, priority.value());
    }

    public static MsgUploadLogEntity.Priority getUpLoadLogTask() {
        return MsgUploadLogEntity.Priority.valueOf(getIntUserKey(TAG_UPLOAD_LOG_TASK, -1));
    }

    public static void clearUpLoadLogTask() {
        // remove takes a full key, so the scoped key is built first.
        remove(getUserKey(TAG_UPLOAD_LOG_TASK));
    }
}
