/*
 * Maps a persisted message row into the in-memory message entity. Scalar fields are copied
 * directly, coded fields go through their type's valueOf, and the optional sender fields go into a
 * fresh MsgSenderInfo.
 */
package com.lanvalix.utils;

import app.util.ObjectUtils;

import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatTypeConvertUtils;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgSenderInfo;
import com.lanvalix.model.vo.newmsg.TalkType;

public class MessageConverter {

    /**
     * msgPO must be non-null. A new entity and sender info are built on every call.
     */
    public static MsgEntity toMsgEntity(MessagePO msgPO) {
        MsgEntity msgEntity = new MsgEntity();

        msgEntity.msgId = msgPO.getMsgId();
        msgEntity.convId = msgPO.getConvId();
        msgEntity.fromId = msgPO.getFromId();
        // Must be set before extensionData below, which is chosen by this type.
        msgEntity.msgType = ChatType.valueOf(msgPO.getMsgType());

        msgEntity.direction = ChatDirection.valueOf(msgPO.getDirection());
        msgEntity.status = ChatStatus.valueOf(msgPO.getStatus());

        msgEntity.talkType = TalkType.valueOf(msgPO.getTalkType());
        msgEntity.fromNick = msgPO.getFromNickName();
        msgEntity.timestamp = msgPO.getTimestamp();

        msgEntity.content = msgPO.getContent();
        msgEntity.seq = msgPO.getSeq();
        msgEntity.cookie = msgPO.getCookie();
        msgEntity.localId = msgPO.getLocalId();

        MsgSenderInfo senderInfo = new MsgSenderInfo();

        // Privacy, level, latitude and longitude are copied only when present; absent ones keep
        // MsgSenderInfo's defaults.
        if (!ObjectUtils.isNull(msgPO.getPrivacy())) {
            senderInfo.privacy = msgPO.getPrivacy();
        }
        if (!ObjectUtils.isNull(msgPO.getLevel())) {
            senderInfo.level = msgPO.getLevel();
        }
        if (!ObjectUtils.isNull(msgPO.getLat())) {
            senderInfo.latitude = msgPO.getLat();
        }
        if (!ObjectUtils.isNull(msgPO.getLng())) {
            senderInfo.longitude = msgPO.getLng();
        }
        msgEntity.senderInfo = senderInfo;

        // Builds type-specific extension data from msgType and the row, so the row fields for that
        // type must already be stored.
        msgEntity.extensionData = ChatTypeConvertUtils.messagePOToMsgExtensionData(msgEntity.msgType, msgPO);

        return msgEntity;
    }

}
