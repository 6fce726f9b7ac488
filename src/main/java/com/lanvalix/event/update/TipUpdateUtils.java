/*
 * Keeps tip counts in NoticePref and tells listeners about them: most methods change the stored
 * count for a tip type, then post a TipSetEvent naming only that type. postTipResetLocal changes
 * the count without posting. Counts tied to uids go through the per-uid NoticePref calls.
 */
package com.lanvalix.event.update;

import com.lanvalix.common.logger.EventLog;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.model.TipSetEvent;
import com.lanvalix.model.pref.data.NoticePref;

public class TipUpdateUtils {

    /**
     * Posts one TipSetEvent per listed type, each after its own count increase.
     */
    public static void postTipCountAddBatch(MDUpdateTipType... types) {
        for (MDUpdateTipType type : types) {
            postTipCountAdd(type, "");
        }
    }

    public static void postTipCountWithUidReset(MDUpdateTipType type) {
        EventLog.eventD("postTipCountWithUidReset:" + type);
        NoticePref.resetNoticeWithUidCount(type);
        TipSetEvent.post(type);
    }

    public static void postTipReset(MDUpdateTipType type) {
        EventLog.eventD("postTipReset:" + type);
        NoticePref.saveNoticeCount(type, 0);
        TipSetEvent.post(type);
    }

    /**
     * Logs the same text as postTipReset, so the two cannot be told apart in the log.
     */
    public static void postTipResetLocal(MDUpdateTipType type) {
        EventLog.eventD("postTipReset:" + type);
        NoticePref.saveNoticeCount(type, 0);
    }

    public static void postTipCountAdd(MDUpdateTipType type) {
        postTipCountAdd(type, "");
    }

    public static void postTipCountAdd(MDUpdateTipType type, String tag) {
        EventLog.eventD("postTipCountAdd:" + type + "," + tag);
        NoticePref.addNoticeCount(type);
        TipSetEvent.post(type);
    }

    public static void postTipCountAdd(MDUpdateTipType type, Long... uids) {
        // Each Long is unboxed, so elements must be non-null; an empty list changes no count but
        // still posts once.
        for (long uid : uids) {
            EventLog.eventD("postTipCountAdd:" + type + ",uid:" + uid);
            NoticePref.addNoticeWithUidCount(type, uid);
        }
        TipSetEvent.post(type);
    }

    public static void postTipCountRemove(MDUpdateTipType type, long uid) {
        EventLog.eventD("postTipCountRemove:" + type + ",uid:" + uid);
        NoticePref.removeNoticeWithUidCount(type, uid);
        TipSetEvent.post(type);
    }
}
