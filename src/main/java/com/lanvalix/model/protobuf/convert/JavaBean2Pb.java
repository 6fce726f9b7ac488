/*
 * Builds protobuf messages from the app's message value objects. toMsgPb copies the header fields
 * of a MsgEntity and calls toContent, which picks one schema by the runtime class of extensionData
 * and serializes it into the content bytes; toSenderInfoPb fills the nested sender block. Strings
 * pass through nullToEmpty because generated protobuf setters reject null. Enum-like fields are
 * set only when present, so unset ones keep the protobuf default. The status report and
 * offline-history builders copy their fields directly.
 */
package com.lanvalix.model.protobuf.convert;

import com.google.protobuf.ByteString;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.GameGuardInfo;
import com.lanvalix.model.vo.newmsg.InviteCheckingEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgLorneNoInviteEntity;
import com.lanvalix.model.vo.newmsg.MsgPictureEntity;
import com.lanvalix.model.vo.newmsg.MsgSenderInfo;
import com.lanvalix.model.vo.newmsg.MsgStickerEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.model.vo.newmsg.MsgWealthInfo;
import com.lanvalix.model.vo.newmsg.NewMsgRewardInfo;
import com.lanvalix.model.vo.newmsg.OfflineMsgInfo;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;

/**
 * Turns the app's value objects into the protobuf messages sent to the socket server.
 */
public class JavaBean2Pb {

    /**
     * The message as sent (command 1281). A non-blank cookie replaces the entity's own. Returns
     * null when the entity cannot be written.
     */
    public static PbMessage.Msg toMsgPb(MsgEntity entity, String cookie) {
        // Any failure, such as a non-numeric cookie or a null msgType, is logged and becomes a
        // null return instead of an exception.
        try {
            // Cookie example: "42" gives 42, a null or blank cookie keeps entity.cookie, and "abc"
            // throws NumberFormatException, which the catch below handles. The content type comes
            // from msgType.value() and the content bytes from toContent, so both must describe the
            // same kind.
            PbMessage.Msg.Builder builder = PbMessage.Msg.newBuilder()
                    .setFromUin(entity.fromId)
                    .setToUin(entity.convId)
                    .setFromNick(ObjectUtils.nullToEmpty(entity.fromNick))
                    .setAvatar(ObjectUtils.nullToEmpty(entity.avatarFid))
                    .setSeq(entity.seq)
                    .setLocalId(entity.localId)
                    .setTimestamp(entity.timestamp)
                    .setMsgId(entity.msgId)
                    .setCookie(ObjectUtils.isNotBlank(cookie) ? Long.parseLong(cookie) : entity.cookie)
                    .setContentType(entity.msgType.value())
                    .setContent(toContent(entity));
            // talkType, relationType and senderInfo are optional; a null one leaves its field
            // unset rather than failing the build.
            if (entity.talkType != null) {
                builder.setTalkType(entity.talkType.value());
            }
            if (entity.relationType != null) {
                // relationType is a protobuf enum, so its wire number comes from getNumber rather
                // than value().
                builder.setRelation(entity.relationType.getNumber());
            }
            if (entity.senderInfo != null) {
                builder.setSenderInfo(toSenderInfoPb(entity.senderInfo));
            }
            return builder.build();
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return null;
    }

    /**
     * senderInfo must not be null; toMsgPb calls this only when it is set. The icon list is added
     * only when present.
     */
    public static PbMessage.SenderInfo toSenderInfoPb(MsgSenderInfo senderInfo) {
        PbMessage.SenderInfo.Builder builder = PbMessage.SenderInfo.newBuilder()
                .setPrivacy(senderInfo.privacy)
                .setLevel(senderInfo.level)
                .setLatitude(senderInfo.latitude)
                .setLongitude(senderInfo.longitude)
                .setGameGrade(senderInfo.gameGrade)
                .setGameGradeTitleIcon(ObjectUtils.nullToEmpty(senderInfo.gameGradeTitleIcon));
        if (senderInfo.userTitleIcons != null) {
            builder.addAllUserTitleIcons(senderInfo.userTitleIcons);
        }
        return builder.build();
    }

    /**
     * The content of each message kind, in the schema Pb2Javabean reads back.
     */
    private static ByteString toContent(MsgEntity entity) {
        // The branch is chosen by the runtime class of extensionData; a null or unmatched object
        // falls through to empty content.
        Object data = entity.extensionData;
        if (data instanceof MsgTextEntity) {
            MsgTextEntity text = (MsgTextEntity) data;
            // The text body is written as UTF-8 bytes into a bytes field and read back with
            // toStringUtf8, while the translated original stays a string field.
            PbMessage.Text.Builder builder = PbMessage.Text.newBuilder()
                    .setContent(ByteString.copyFromUtf8(ObjectUtils.nullToEmpty(text.content)))
                    .setTranslateOriginContent(ObjectUtils.nullToEmpty(text.translate_origin_content))
                    .setSubType(text.subType)
                    .setIsSensitive(text.isSensitiveText);
            // The mention list is optional; a null list leaves it empty.
            if (text.atUinListList != null) {
                builder.addAllAtUinList(text.atUinListList);
            }
            return builder.build().toByteString();
        } else if (data instanceof MsgVoiceEntity) {
            MsgVoiceEntity voice = (MsgVoiceEntity) data;
            PbMessage.Voice.Builder builder = PbMessage.Voice.newBuilder()
                    .setFid(ObjectUtils.nullToEmpty(voice.fId))
                    .setDuration(voice.duration)
                    .setSize(voice.size);
            // The codec, like the optional types in the branches below, is skipped when null, so
            // the receiver sees the protobuf default.
            if (voice.type != null) {
                builder.setCodec(voice.type.value());
            }
            return builder.build().toByteString();
        } else if (data instanceof MsgPictureEntity) {
            MsgPictureEntity pic = (MsgPictureEntity) data;
            PbMessage.Picture.Builder builder = PbMessage.Picture.newBuilder()
                    .setFid(ObjectUtils.nullToEmpty(pic.fileId))
                    .setWidth(pic.width)
                    .setHeight(pic.heigh)
                    .setSize(pic.size);
            if (pic.picType != null) {
                builder.setPicType(pic.picType.value());
            }
            return builder.build().toByteString();
        } else if (data instanceof MsgStickerEntity) {
            MsgStickerEntity sticker = (MsgStickerEntity) data;
            PbMessage.Sticker.Builder builder = PbMessage.Sticker.newBuilder()
                    .setPackId(ObjectUtils.nullToEmpty(sticker.packId))
                    .setPasterId(ObjectUtils.nullToEmpty(sticker.pasterId))
                    .setPasterFid(ObjectUtils.nullToEmpty(sticker.pasterFid))
                    .setConvFid(ObjectUtils.nullToEmpty(sticker.convFid));
            if (sticker.pasterType != null) {
                builder.setPasterType(sticker.pasterType.value());
            }
            if (sticker.stickerExtendType != null) {
                builder.setExtType(sticker.stickerExtendType.value());
            }
            return builder.build().toByteString();
        } else if (data instanceof GameGuardInfo) {
            GameGuardInfo guard = (GameGuardInfo) data;
            // Guard info carries only code, display name and link.
            return PbMessage.GuardInfo.newBuilder()
                    .setCode(guard.code)
                    .setDisplayName(ObjectUtils.nullToEmpty(guard.displayName))
                    .setLink(ObjectUtils.nullToEmpty(guard.link))
                    .build().toByteString();
        } else if (data instanceof MsgLorneNoInviteEntity) {
            MsgLorneNoInviteEntity invite = (MsgLorneNoInviteEntity) data;
            // gameId is narrowed to int by the cast, so only its low 32 bits are sent.
            return PbMessage.LorneNoInviteText.newBuilder()
                    .setGameid((int) invite.gameId)
                    .setRoomid(invite.roomId)
                    .setWaitTime(invite.waitTime)
                    .build().toByteString();
        } else if (data instanceof NewMsgRewardInfo) {
            NewMsgRewardInfo reward = (NewMsgRewardInfo) data;
            // Reward content uses the ReceiveGoodsInfo schema. Its text is nested as a Text
            // message holding UTF-8 bytes, and images are sent as JSON built by toImageJson.
            PbMessage.ReceiveGoodsInfo.Builder builder = PbMessage.ReceiveGoodsInfo.newBuilder()
                    .setType(reward.type)
                    .setBid(reward.bid)
                    .setLink(ObjectUtils.nullToEmpty(reward.link))
                    .setText(PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8(ObjectUtils.nullToEmpty(reward.text))))
                    .setButtonText(ObjectUtils.nullToEmpty(reward.btnText))
                    .setHasGotIt(reward.hasGotIt)
                    .setImageJson(reward.toImageJson());
            if (reward.receiveRewardList != null) {
                builder.addAllReward(reward.receiveRewardList);
            }
            return builder.build().toByteString();
        } else if (data instanceof MsgWealthInfo) {
            MsgWealthInfo wealth = (MsgWealthInfo) data;
            // Wealth messages share the ReceiveGoodsInfo schema with rewards but fill only bid,
            // text and hasGotIt; type, link, button text, images and rewards stay at their
            // defaults.
            return PbMessage.ReceiveGoodsInfo.newBuilder()
                    .setBid(wealth.bid)
                    .setText(PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8(ObjectUtils.nullToEmpty(wealth.text))))
                    .setHasGotIt(wealth.hasGotIt)
                    .build().toByteString();
        } else if (data instanceof InviteCheckingEntity) {
            return PbMessage.InviteChecking.newBuilder()
                    .setHasOpt(((InviteCheckingEntity) data).hasOpt)
                    .build().toByteString();
        }
        // Kinds without a branch here, and a null extensionData, are sent with zero-length
        // content.
        return ByteString.EMPTY;
    }

    /**
     * Reports reportType (a ChatStatus value) for the messages of entity's conversation up to its
     * seq, sent to uid to.
     */
    public static PbMessage.MsgStatusReport toRrportStatsusPb(MsgEntity entity, int reportType, long to) {
        // The sender is always the logged-in user from MeService, not entity.fromId; seq and msgId
        // mark the message the status refers to.
        PbMessage.MsgStatusReport.Builder builder = PbMessage.MsgStatusReport.newBuilder()
                .setFromUin(MeService.getMeUid())
                .setToUin(to)
                .setStatus(reportType)
                .setSeq(entity.seq)
                .setMsgId(entity.msgId);
        // talkType is copied only when it is set.
        if (entity.talkType != null) {
            builder.setTalkType(entity.talkType.value());
        }
        return builder.build();
    }

    public static PbMessage.C2SOfflineMsgReq toC2SOfflineMsgReqPb(OfflineMsgInfo info) {
        // Copies each request field one to one, with no defaults or checks applied.
        return PbMessage.C2SOfflineMsgReq.newBuilder()
                .setUin(info.uin)
                .setChatUin(info.chat_uin)
                .setCount(info.count)
                .setDirection(info.direction)
                .setTalkType(info.talk_type)
                .setCurSeq(info.cur_seq)
                .build();
    }
}
