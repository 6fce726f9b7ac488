package com.lanvalix.md.chat.utils;

import android.app.Activity;

import app.util.ObjectUtils;

import com.lanvalix.micosocket.target.GenericSendTarget;
import com.lanvalix.model.protobuf.convert.JavaBean2Pb;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;

/**
 * Conversation helpers of the chat screen.
 */
public class ChatUtils {

    /**
     * Opening a conversation clears its unread count.
     */
    public static void initConversation(Activity activity, long convId) {
        NewMessageService.getInstance().updateConvToZero(convId);
    }

    public static String buildConvIdentifier(long convId, ConvType convType) {
        return ConvIdentifierUtils.getConvIdentifier(convId, convType);
    }

    /**
     * Sends a stored message of the conversation again; the send target sets SENDING and then
     * SEND_SUCC or SEND_FAIL.
     */
    public static void resendMessage(long convId, String msgId, ConvType convType) {
        MsgEntity entity = NewMessageService.getInstance().getMsgEntity(convId, msgId);
        if (ObjectUtils.isNull(entity)) {
            return;
        }
        com.google.protobuf.MessageLite msg = JavaBean2Pb.toMsgPb(entity, "");
        if (msg != null) {
            new GenericSendTarget(entity).send(msg.toByteArray());
        }
    }
}
