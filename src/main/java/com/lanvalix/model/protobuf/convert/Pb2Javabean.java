/*
 * Parses protobuf from the socket server into the app's message value objects. The byte[] entry
 * points parse a whole message, then log and swallow any failure. toMsgEntity(Msg) maps the header
 * fields and works out the conversation and direction from whether the sender is the current user.
 * It then hands the content bytes to toExtensionData, which picks a schema by ChatType. The
 * content schemas mirror JavaBean2Pb.toContent, so a change on one side needs the same change on
 * the other.
 */
package com.lanvalix.model.protobuf.convert;

import com.google.protobuf.ByteString;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.protobuf.PbLiveCommon;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.StickerExtendType;
import com.lanvalix.model.vo.info.GameGuardInfo;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.PicType;
import com.lanvalix.model.vo.message.VoiceType;
import com.lanvalix.model.vo.newmsg.InviteCheckingEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgExtensionData;
import com.lanvalix.model.vo.newmsg.MsgLorneNoInviteEntity;
import com.lanvalix.model.vo.newmsg.MsgPictureEntity;
import com.lanvalix.model.vo.newmsg.MsgRspEntity;
import com.lanvalix.model.vo.newmsg.MsgSenderInfo;
import com.lanvalix.model.vo.newmsg.MsgStickerEntity;
import com.lanvalix.model.vo.newmsg.MsgSysNotifyEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.model.vo.newmsg.MsgWealthInfo;
import com.lanvalix.model.vo.newmsg.MsgRewardInfo;
import com.lanvalix.model.vo.newmsg.NewMsgRewardInfo;
import com.lanvalix.model.vo.newmsg.OfflineMsgEntity;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;
import com.lanvalix.model.vo.newmsg.TalkType;

import java.util.ArrayList;
import java.util.List;

import base.common.logger.AppLogger;

/**
 * Turns protobuf messages from the socket server into the app's value objects. The byte[] forms
 * return null when the bytes do not parse.
 */
public class Pb2Javabean {

    public static RspHeadEntity toRspHeadEntity(PbLiveCommon.RspHead rspHead) {
        // This guard matters only for direct callers: generated protobuf getters return a default
        // instance rather than null, so a head taken from a parsed message never takes this path.
        if (rspHead == null) {
            return null;
        }
        return new RspHeadEntity(rspHead.getCode(), rspHead.getDesc());
    }

    public static MsgSenderInfo toSenderInfo(PbMessage.SenderInfo pb) {
        MsgSenderInfo senderInfo = new MsgSenderInfo();
        // A null block yields an empty MsgSenderInfo rather than null, so entity.senderInfo is
        // always set in toMsgEntity.
        if (pb == null) {
            return senderInfo;
        }
        senderInfo.privacy = pb.getPrivacy();
        senderInfo.level = pb.getLevel();
        senderInfo.latitude = pb.getLatitude();
        senderInfo.longitude = pb.getLongitude();
        senderInfo.gameGrade = pb.getGameGrade();
        senderInfo.gameGradeTitleIcon = pb.getGameGradeTitleIcon();
        // The repeated field is copied into an ArrayList, because a generated protobuf list is
        // unmodifiable.
        senderInfo.userTitleIcons = new ArrayList<>(pb.getUserTitleIconsList());
        return senderInfo;
    }

    /**
     * The answer to a sent message: its result head, and the local id, seq and time the server
     * gave it.
     */
    public static MsgRspEntity toMsgSendRspEntity(byte[] data) {
        try {
            // A parse failure, or any other throw, is logged and gives null, so callers must check
            // for null.
            PbMessage.MsgSendRsp rsp = PbMessage.MsgSendRsp.parseFrom(data);
            MsgRspEntity entity = new MsgRspEntity();
            entity.rspHeadEntity = toRspHeadEntity(rsp.getRspHead());
            entity.localId = rsp.getLocalId();
            entity.msgId = rsp.getMsgId();
            entity.seq = rsp.getSeq();
            entity.timestamp = rsp.getTimestamp();
            return entity;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return null;
    }

    public static List<MsgSysNotifyEntity> toMsgSysNotifys(byte[] data) {
        // Unlike the other byte[] readers, this one returns a list that is left empty when the
        // bytes do not parse, and it never returns null.
        List<MsgSysNotifyEntity> list = new ArrayList<>();
        try {
            PbMessage.MsgSysNotifyList pbList = PbMessage.MsgSysNotifyList.parseFrom(data);
            for (PbMessage.MsgSysNotify pb : pbList.getNotifiesList()) {
                MsgSysNotifyEntity entity = new MsgSysNotifyEntity();
                entity.type = pb.getType();
                entity.seq = pb.getSeq();
                entity.content = pb.getContent();
                entity.timestamp = pb.getTimestamp();
                list.add(entity);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return list;
    }

    public static OfflineMsgEntity toOfflineMsgEntity(byte[] data) {
        try {
            PbMessage.S2COfflineMsgRsp rsp = PbMessage.S2COfflineMsgRsp.parseFrom(data);
            OfflineMsgEntity entity = new OfflineMsgEntity();
            // chat_uin names the conversation the history belongs to, while each message still
            // gets its own convId from toMsgEntity.
            entity.chat_uin = rsp.getChatUin();
            List<MsgEntity> msgList = new ArrayList<>();
            for (PbMessage.Msg msg : rsp.getMsgListList()) {
                // An exception while converting any single message abandons the whole response,
                // and the method returns null.
                msgList.add(toMsgEntity(msg));
            }
            entity.msg_list = msgList;
            return entity;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return null;
    }

    public static MsgEntity toMsgEntity(byte[] data) {
        try {
            return toMsgEntity(PbMessage.Msg.parseFrom(data));
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return null;
    }

    /**
     * A message from another user belongs to the conversation with its sender; one of the user's
     * own (sent from another device) belongs to the conversation with its receiver.
     */
    public static MsgEntity toMsgEntity(PbMessage.Msg msg) {
        MsgEntity entity = new MsgEntity();
        entity.msgId = msg.getMsgId();
        entity.fromId = msg.getFromUin();
        // Example: with a current uid of 100, a message from 100 to 200 gets convId 200, SEND and
        // SEND_SUCC. One from 200 to 100 gets convId 200, RECV and RECV_UNREADED.
        boolean fromMe = MeService.isMe(msg.getFromUin());
        entity.convId = fromMe ? msg.getToUin() : msg.getFromUin();
        entity.direction = fromMe ? ChatDirection.SEND : ChatDirection.RECV;
        entity.status = fromMe ? ChatStatus.SEND_SUCC : ChatStatus.RECV_UNREADED;
        entity.fromNick = msg.getFromNick();
        entity.avatarFid = msg.getAvatar();
        entity.seq = msg.getSeq();
        entity.localId = msg.getLocalId();
        entity.cookie = msg.getCookie();
        entity.timestamp = msg.getTimestamp();
        entity.talkType = TalkType.valueOf(msg.getTalkType());
        entity.relationType = PbGameBuddy.GameBuddyRelationStatus.valueOf(msg.getRelation());
        // getSenderInfo returns a default instance when the field is absent, so an absent block
        // becomes an all-default MsgSenderInfo.
        entity.senderInfo = toSenderInfo(msg.getSenderInfo());
        // msgType must be set before extensionData is read, because it selects the schema used to
        // parse the content bytes.
        entity.msgType = ChatType.valueOf(msg.getContentType());
        entity.extensionData = toExtensionData(entity.msgType, msg.getContent());
        // A text message also keeps its plain text as the message content.
        if (entity.extensionData instanceof MsgTextEntity) {
            entity.content = ((MsgTextEntity) entity.extensionData).content;
        }
        return entity;
    }

    /**
     * The content of each message kind, read with the schema JavaBean2Pb.toContent writes. Kinds
     * without content give null.
     */
    private static MsgExtensionData toExtensionData(ChatType chatType, ByteString content) {
        // A null type returns null without touching the content bytes.
        if (chatType == null) {
            return null;
        }
        // Content that does not parse under the schema for its type is logged and gives null. The
        // entity is then left with no extension data instead of the whole message failing.
        try {
            switch (chatType) {
                case TEXT: {
                    PbMessage.Text pb = PbMessage.Text.parseFrom(content);
                    MsgTextEntity text = new MsgTextEntity();
                    // The body is a bytes field decoded as UTF-8, matching copyFromUtf8 on the
                    // write side.
                    text.content = pb.getContent().toStringUtf8();
                    text.translate_origin_content = pb.getTranslateOriginContent();
                    text.atUinListList = new ArrayList<>(pb.getAtUinListList());
                    text.subType = pb.getSubType();
                    text.isSensitiveText = pb.getIsSensitive();
                    return text;
                }
                case VOICE: {
                    PbMessage.Voice pb = PbMessage.Voice.parseFrom(content);
                    MsgVoiceEntity voice = new MsgVoiceEntity();
                    voice.fId = pb.getFid();
                    // The file id also serves as the voice's name.
                    voice.name = pb.getFid();
                    voice.type = VoiceType.valueOf(pb.getCodec());
                    voice.duration = pb.getDuration();
                    voice.size = pb.getSize();
                    return voice;
                }
                case PIC_FILE: {
                    PbMessage.Picture pb = PbMessage.Picture.parseFrom(content);
                    MsgPictureEntity pic = new MsgPictureEntity();
                    pic.fileId = pb.getFid();
                    pic.width = pb.getWidth();
                    pic.heigh = pb.getHeight();
                    pic.size = pb.getSize();
                    pic.picType = PicType.valueOf(pb.getPicType());
                    return pic;
                }
                case PASTER_IMG: {
                    PbMessage.Sticker pb = PbMessage.Sticker.parseFrom(content);
                    MsgStickerEntity sticker = new MsgStickerEntity();
                    sticker.packId = pb.getPackId();
                    sticker.pasterId = pb.getPasterId();
                    sticker.pasterFid = pb.getPasterFid();
                    sticker.pasterType = PasterType.valueOf(pb.getPasterType());
                    sticker.convFid = pb.getConvFid();
                    sticker.stickerExtendType = StickerExtendType.valueOf(pb.getExtType());
                    return sticker;
                }
                // These kinds parse their own content in the entity's constructor; any exception
                // thrown there is caught below.
                case GUARD_INFO:
                    return new GameGuardInfo(content);
                case DOUBLE_GAME_INVITE:
                    return new MsgLorneNoInviteEntity(content);
                // Each of these two pairs maps to a single class, so one class serves both the
                // plain kind and its gift kind.
                case REWARD_INFO:
                case REWARD_GIFT:
                    return new MsgRewardInfo(content);
                case ACTIVITY_REWARD_INFO:
                case ACTIVITY_REWARD_GIFT:
                    return new NewMsgRewardInfo(content);
                // All five wealth kinds share MsgWealthInfo; only the ChatType on the entity tells
                // them apart.
                case ACTIVITY_WEALTH_JOINED:
                case ACTIVITY_WEALTH_REMIND:
                case ACTIVITY_WEALTH_INVITE_ME:
                case ACTIVITY_WEALTH_INVITE_FRIEND:
                case ACTIVITY_WEALTH_COIN:
                    return new MsgWealthInfo(content);
                case INVITE_CHECKING:
                    return new InviteCheckingEntity(content);
                // Any other kind, such as one that carries no content, gives null.
                default:
                    return null;
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return null;
    }
}
