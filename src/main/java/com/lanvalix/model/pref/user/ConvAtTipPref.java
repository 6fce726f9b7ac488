/*
 * Tracks mention tips per conversation with two user-scoped sequence numbers: the highest seq of a
 * text message that mentions me, and the seq read up to. A tip is pending while the first exceeds
 * the second, and resetConvAt closes it by copying the first into the second. Example: unread 12
 * and read 9 give true, and after a reset both are 12.
 */
package com.lanvalix.model.pref.user;

import app.util.ObjectUtils;

import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;

public class ConvAtTipPref extends UserPreferences {

    private static long getConvCurrentSeq(long conversationId) {

        return getLongUserKey("group-at-unread-" + conversationId, 0L);
    }

    private static long getConvReadSeq(long conversationId) {

        return getLongUserKey("group-at-read-" + conversationId, 0L);
    }

    public static boolean isNotifyAt(long conversationId) {

        return getConvCurrentSeq(conversationId) > getConvReadSeq(conversationId);
    }

    public static void resetConvAt(long conversationId) {

        saveLongUserKey("group-at-read-" + conversationId, getConvCurrentSeq(conversationId));
    }

    public static void setConvAtSeq(MsgEntity msgEntity) {

        if (ObjectUtils.allNotNull(msgEntity) && ChatType.TEXT == msgEntity.msgType) {
            // TEXT messages are expected to carry a MsgTextEntity in extensionData for this cast.
            MsgTextEntity textEntity = (MsgTextEntity) msgEntity.extensionData;
            if (ObjectUtils.allNotNull(textEntity) && textEntity.isAtMe()) {
                // When the conversation is open, the mention counts as seen at once, so only the
                // read seq is written and no tip appears.
                if (NewMessageService.getInstance().isThisConv(msgEntity.convId)) {
                    // 当前处于会话界面
                    saveLongUserKey("group-at-read-" + msgEntity.convId, msgEntity.seq);
                } else {
                    setConvAtSeq(msgEntity.convId, msgEntity.seq);
                }
            }
        }
    }

    private static void setConvAtSeq(long convId, long seq) {
        // The value only moves forward: a seq of 7 arriving after 12 is ignored, so late or
        // repeated messages cannot lower it.
        if (seq > getConvCurrentSeq(convId)) {
            saveLongUserKey("group-at-unread-" + convId, seq);
        }
    }

}
