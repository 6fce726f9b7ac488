/*
 * Builds incoming system-direction friendship messages locally and stores them. Both methods make
 * a MsgEntity whose conversation id equals the sender id, marked as an unread C2C system message,
 * attach a JSON extension payload only when toName is not blank, reuse the existing conversation's
 * type (SINGLE when none exists), and hand the message to NewMessageService with a summary from
 * MsgExtensionBuilder. They differ in payload and in what follows: the clone variant raises a
 * notification through MsgNotifier, the plain one posts a RECEIVE event.
 */
package com.game.msg.friend;

import core.app.json.JsonBuilder;
import app.util.ObjectUtils;


import com.game.msg.MsgExtensionBuilder;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.micosocket.MsgNotifier;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.newmsg.MsgBecomeFriendCloneEntity;
import com.lanvalix.model.vo.newmsg.MsgBecomeFriendEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.TalkType;

public class BecomeFriendMsgReceiver {

    /**
     * The message type comes from the caller. The payload has four keys: new_uid, buddy_uid,
     * new_nickname and buddy_nickname. A blank toName leaves extensionData unset even when the
     * other three values are present.
     */
    public static void receiveBecomeFriendClone(long fromId, long toId,String fromName, String toName,ChatType chattype) {
        MsgEntity msg = new MsgEntity();
        msg.fromId = fromId;
        msg.convId = msg.fromId;
        msg.fromNick = fromName;
        msg.msgType = chattype;
        msg.talkType = TalkType.C2CTalk;
        msg.status = ChatStatus.RECV_UNREADED;
        msg.direction = ChatDirection.SYS;
        msg.timestamp = System.currentTimeMillis();

        if (ObjectUtils.isNotBlank(toName)) {
            JsonBuilder jsonObjectBuilder = new JsonBuilder();
            jsonObjectBuilder.put("new_uid", fromId);
            jsonObjectBuilder.put("buddy_uid", toId);
            jsonObjectBuilder.put("new_nickname", fromName);
            jsonObjectBuilder.put("buddy_nickname", toName);
            jsonObjectBuilder.end();

            String toContent = jsonObjectBuilder.toString();
            msg.extensionData = new MsgBecomeFriendCloneEntity(toContent);
        }


        // An existing conversation keeps its own type, so the message is filed under the same
        // kind; a new one defaults to SINGLE.
        ConvVO convVO = NewMessageService.getInstance().getConversation(msg.convId);
        ConvType convType = ConvType.SINGLE;

        if (ObjectUtils.isNotNull(convVO)) {
            convType = convVO.getConvType();
        }

        NewMessageService.getInstance().recveChatMessage(convType, msg, MsgExtensionBuilder.buildSummary(msg));

        MsgNotifier.notifyMessage(msg);
    }


    /**
     * The type is fixed to BECOME_FRIEND, and the payload holds only the name key set to toName.
     */
    public static void receiveBecomeFriend(long uid, String fromName, String toName) {
        MsgEntity msg = new MsgEntity();
        msg.fromId = uid;
        msg.convId = msg.fromId;
        msg.fromNick = fromName;
        msg.msgType = ChatType.BECOME_FRIEND;
        msg.talkType = TalkType.C2CTalk;
        msg.status = ChatStatus.RECV_UNREADED;
        msg.direction = ChatDirection.SYS;
        msg.timestamp = System.currentTimeMillis();

        if (ObjectUtils.isNotBlank(toName)) {
            JsonBuilder jsonObjectBuilder = new JsonBuilder();
            jsonObjectBuilder.put("name", toName);
            jsonObjectBuilder.end();

            String toContent = jsonObjectBuilder.toString();
            msg.extensionData = new MsgBecomeFriendEntity(toContent);
        }


        ConvVO convVO = NewMessageService.getInstance().getConversation(msg.convId);
        ConvType convType = ConvType.SINGLE;

        if (ObjectUtils.isNotNull(convVO)) {
            convType = convVO.getConvType();
        }

        NewMessageService.getInstance().recveChatMessage(convType, msg, MsgExtensionBuilder.buildSummary(msg));

        // The conversation id is sent as a string so listeners can match it to an open chat.
        ChattingEventBus.sendEvent(ChattingEventType.RECEIVE, String.valueOf(msg.convId));
    }
}
