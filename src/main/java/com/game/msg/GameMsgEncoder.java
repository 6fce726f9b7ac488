/*
 * Turns a GameMsgEntity into a PbMessage.Msg. The sender, conversation, sequence, timestamp and
 * VIP fields are copied onto the envelope, and the content object is serialized to bytes according
 * to its concrete class. Null strings are written as empty, because protobuf builders reject null,
 * and optional fields are set only when present.
 */
package com.game.msg;

import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgTextEntity;
import com.game.msg.model.GameToptopMsgEntity;
import com.google.protobuf.ByteString;
import com.lanvalix.model.protobuf.PbGameBroadcast;
import com.lanvalix.model.protobuf.PbLiveBroadcast;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.protobuf.convert.JavaBean2Pb;

import app.util.ObjectUtils;

/**
 * Writes a room message built by GameMsgFactory as the envelope GameMsgParser reads back: the
 * text and top-banner contents are the two kinds the room sends itself.
 */
public class GameMsgEncoder {

    /**
     * Apart from talkType, senderInfo and content, every entity field read here is set
     * unconditionally, so neither the entity nor its msgType may be null.
     */
    public static PbMessage.Msg encode(GameMsgEntity entity) {
        PbMessage.Msg.Builder builder = PbMessage.Msg.newBuilder()
                .setFromUin(entity.fromId)
                .setToUin(entity.convId)
                .setFromNick(ObjectUtils.nullToEmpty(entity.fromName))
                .setAvatar(ObjectUtils.nullToEmpty(entity.avatar))
                .setIsVip(entity.isVip)
                .setSeq(entity.seq)
                .setContentType(entity.msgType.value)
                .setTimestamp(entity.timestamp)
                .setIsOnlook(entity.isOnLook)
                .setQuarterVipLevel(entity.vipLevel)
                .setContent(encodeContent(entity));
        // talkType and senderInfo are left unset when null, because calling value() on a null
        // talkType would throw.
        if (entity.talkType != null) {
            builder.setTalkType(entity.talkType.value());
        }
        if (entity.senderInfo != null) {
            builder.setSenderInfo(JavaBean2Pb.toSenderInfoPb(entity.senderInfo));
        }
        return builder.build();
    }

    /**
     * Chooses the payload by the content's runtime class. Any other content, including null,
     * yields ByteString.EMPTY, so the envelope still builds.
     */
    private static ByteString encodeContent(GameMsgEntity entity) {
        if (entity.content instanceof GameMsgTextEntity) {
            GameMsgTextEntity text = (GameMsgTextEntity) entity.content;
            return PbLiveBroadcast.LivePlainText.newBuilder()
                    .setText(ObjectUtils.nullToEmpty(text.content))
                    .setIsSensitive(text.isSensitive)
                    .setIsWelcomeMsg(text.isWelcomeMsg)
                    .setToUid(text.toUid)
                    .setOriginText(ObjectUtils.nullToEmpty(text.originContent))
                    .setForceShow(text.forceShow)
                    .build().toByteString();
        } else if (entity.content instanceof GameToptopMsgEntity) {
            GameToptopMsgEntity toptop = (GameToptopMsgEntity) entity.content;
            // The banner payload takes its uin and nickname from the envelope's sender, not from
            // the content object.
            PbGameBroadcast.MsgTypeGameRoomToptopNty.Builder builder = PbGameBroadcast.MsgTypeGameRoomToptopNty.newBuilder()
                    .setUin(entity.fromId)
                    .setNickname(ObjectUtils.nullToEmpty(entity.fromName))
                    .setType(toptop.type)
                    .setToptopMsgStr(ObjectUtils.nullToEmpty(toptop.content))
                    .setClickStr(ObjectUtils.nullToEmpty(toptop.clickStr));
            // When gendar is null, the field keeps its protobuf default.
            if (toptop.gendar != null) {
                builder.setGendar(toptop.gendar.value());
            }
            return builder.build().toByteString();
        }
        return ByteString.EMPTY;
    }
}
