/*
 * Builds outgoing MsgEntity objects. createMsgEntity makes the envelope, and each fill method sets
 * msgType and puts a type-specific payload in extensionData, returning the same entity. Text,
 * voice, sticker and picture payloads are plain value objects. Guard, two-player invite, game
 * reward, wealth and invite-checking payloads are built as protobuf messages and wrapped in their
 * byte form. The fill methods overwrite msgType and extensionData, so only the last fill applied
 * to an entity counts.
 */
package com.lanvalix.micosocket;

import com.google.protobuf.ByteString;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.StickerExtendType;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.GameGuardInfo;
import com.lanvalix.model.vo.info.GameReward;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.PicType;
import com.lanvalix.model.vo.message.VoiceType;
import com.lanvalix.model.vo.newmsg.InviteCheckingEntity;
import com.lanvalix.model.vo.newmsg.MsgLorneNoInviteEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgPictureEntity;
import com.lanvalix.model.vo.newmsg.MsgSenderInfo;
import com.lanvalix.model.vo.newmsg.MsgStickerEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.model.vo.newmsg.MsgWealthInfo;
import com.lanvalix.model.vo.newmsg.NewMsgRewardInfo;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.model.vo.user.UserProfileVO;

import java.util.ArrayList;
import java.util.List;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;

/**
 * <p>Description: MsgEntity工厂类 <br/>
 */
public class MsgEntityFactory {

    /**
     * 填充MsgEntity文本消息实体类
     *
     * @param entity                发送消息实体
     * @param content               文本消息内容
     * @param atUserList            At用户列表
     */
    public static MsgEntity fillTextEntity(MsgEntity entity, String content, String translateOriginContent, List<PbMessage.AtUserInfo> atUserList, boolean isSensitiveText) {
        // The entity is changed in place; the return value only allows chaining, and
        // ChatMessageSender ignores it.
        entity.msgType = ChatType.TEXT;

        MsgTextEntity text = new MsgTextEntity();
        text.content = content;
        text.translate_origin_content = translateOriginContent;
        text.atUinListList = atUserList;
        // Every text message built here has subType 0.
        text.subType = 0;
        text.isSensitiveText = isSensitiveText;

        entity.extensionData = text;
        return entity;
    }

    /**
     * 填充MsgEntity声音信息
     *
     * @param entity   发送消息实体
     * @param voiceFid 语音文件名
     * @param codec    编码
     * @param duration 声音时长
     */
    public static MsgEntity fillVoiceEntity(MsgEntity entity, String voiceFid, int codec, int duration, long voiceSize) {
        entity.msgType = ChatType.VOICE;

        MsgVoiceEntity voiceInfo = new MsgVoiceEntity();
        // The codec number is turned back into a VoiceType; ChatMessageSender passes
        // VoiceType.AMR.value(), so this gives AMR again.
        voiceInfo.type = VoiceType.valueOf(codec);
        voiceInfo.size = voiceSize;
        voiceInfo.duration = duration;
        voiceInfo.name = voiceFid;
        voiceInfo.voice_status = 0;

        entity.extensionData = voiceInfo;
        return entity;
    }


    /**
     * 填充MsgEntity贴图信息
     *
     * @param entity         发送消息实体
     * @param packId         贴图包id
     * @param pasterId       贴图id
     * @param pasterFid      贴图Fid
     * @param convFid        会话Fid
     * @param pasterType     贴图类型
     * @param stickerExtType 贴图内容类型
     */
    public static MsgEntity fillStickerEntity(MsgEntity entity, PasterType pasterType, String packId, String pasterId, String pasterFid, String convFid, StickerExtendType stickerExtType) {
        // Only the sticker type and its ids are stored; no image data goes into the payload.
        entity.msgType = ChatType.PASTER_IMG;

        MsgStickerEntity stickerEntity = new MsgStickerEntity();
        stickerEntity.packId = packId;
        stickerEntity.pasterFid = pasterFid;
        stickerEntity.pasterId = pasterId;
        stickerEntity.pasterType = pasterType;
        stickerEntity.convFid = convFid;
        stickerEntity.stickerExtendType = stickerExtType;

        entity.extensionData = stickerEntity;

        return entity;
    }

    /**
     * 填充MsgEntity图片实体类
     *
     * @param entity   发送消息实体
     * @param filePath 本地图片文件路径
     * @param picType  图片类型
     * @param width    图片width
     * @param height   图片height
     * @param fileSize 文件大小
     * @param fileId   文件id
     */
    public static MsgEntity fillPictureEntity(MsgEntity entity, String filePath, PicType picType, int width, int height, int fileSize, String fileId) {
        entity.msgType = ChatType.PIC_FILE;

        MsgPictureEntity pic = new MsgPictureEntity();
        pic.localPath = filePath;
        pic.width = width;
        pic.heigh = height;
        pic.size = fileSize;
        pic.fileId = fileId;
        // A null picType leaves the picture entity's own default in place.
        if (null != picType) {
            pic.picType = picType;
        }

        entity.extensionData = pic;

        return entity;
    }

    /**
     * 填充Guard信息实体类
     *
     * @param entity        发送消息实体
     * @param chatType      消息内类型
     * @param gameGuardInfo Guard信息
     */
    public static MsgEntity fillGuardEntity(MsgEntity entity, ChatType chatType, GameGuardInfo gameGuardInfo) {
        entity.msgType = chatType;

        // nullToEmpty is needed because generated protobuf setters throw on null; a null
        // displayName or link becomes an empty string.
        com.google.protobuf.MessageLite guardInfo = PbMessage.GuardInfo.newBuilder()
                .setCode(gameGuardInfo.code)
                .setDisplayName(ObjectUtils.nullToEmpty(gameGuardInfo.displayName))
                .setLink(ObjectUtils.nullToEmpty(gameGuardInfo.link))
                .build();

        // The payload is a new GameGuardInfo built from the serialized bytes, not the object that
        // was passed in.
        entity.extensionData = new GameGuardInfo(guardInfo.toByteString());

        return entity;
    }

    /**
     * 填充双人游戏邀请entity实体类
     *
     * @param entity   发送消息实体
     * @param gameType 游戏类型
     * @param roomId   房间号roomId
     */
    public static MsgEntity fillLorneNoInviteEntity(MsgEntity entity, GameType gameType, long roomId) {
        entity.msgType = ChatType.DOUBLE_GAME_INVITE;

        // Every invite carries a wait time of 30 along with the game id and room id.
        com.google.protobuf.MessageLite gameInvite = PbMessage.LorneNoInviteText.newBuilder()
                .setGameid(gameType.value)
                .setRoomid(roomId)
                .setWaitTime(30L)
                .build();
        entity.extensionData = new MsgLorneNoInviteEntity(gameInvite.toByteString());

        return entity;
    }

    /**
     * 填充GameReward信息实体类
     *
     * @param entity         发送消息实体
     * @param chatType       消息内类型
     * @param gameRewardInfo 游戏奖励信息
     */
    public static MsgEntity fillGameRewardEntity(MsgEntity entity, ChatType chatType, GameReward gameRewardInfo) {
        entity.msgType = chatType;

        // Reward text is stored as UTF-8 bytes, and a null text becomes empty content.
        PbMessage.Text text = PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8(ObjectUtils.nullToEmpty(gameRewardInfo.text))).build();

        List<PbMessage.ReceiveReward> rewardList = new ArrayList<>();
        // A null or empty reward list produces a goods message with no rewards.
        if (ObjectUtils.isNotEmptyCollection(gameRewardInfo.rewardDetailBeanList)) {
            for (int i = 0; i < gameRewardInfo.rewardDetailBeanList.size(); i++) {
                rewardList.add(PbMessage.ReceiveReward.newBuilder()
                        .setGoodsId(gameRewardInfo.rewardDetailBeanList.get(i).goodsId)
                        .setQuantity(gameRewardInfo.rewardDetailBeanList.get(i).quantity)
                        .setGoodsImage(gameRewardInfo.rewardDetailBeanList.get(i).goodsImage)
                        .build());
            }
        }

        com.google.protobuf.MessageLite receiveGoodsInfo = PbMessage.ReceiveGoodsInfo.newBuilder()
                .addAllReward(rewardList)
                .setBid(gameRewardInfo.bid)
                .setImageJson(gameRewardInfo.toImageJson())
                .setLink(ObjectUtils.nullToEmpty(gameRewardInfo.link))
                .setText(text)
                .setButtonText(ObjectUtils.nullToEmpty(gameRewardInfo.btnText))
                .build();

        entity.extensionData = new NewMsgRewardInfo(receiveGoodsInfo.toByteString());

        return entity;
    }

    /**
     * 填充财富实体类
     *
     * @param entity   发送消息实体
     * @param chatType 消息内类型
     * @param bid      财富编号
     * @param content  财富文本
     */
    public static MsgEntity fillWealthEntity(MsgEntity entity, ChatType chatType, long bid, String content) {
        entity.msgType = chatType;

        PbMessage.Text text = PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8(ObjectUtils.nullToEmpty(content))).build();
        // Wealth messages reuse ReceiveGoodsInfo with only the bid and text set, wrapped as
        // MsgWealthInfo.
        com.google.protobuf.MessageLite receiveGoodsInfo = PbMessage.ReceiveGoodsInfo.newBuilder()
                .setBid(bid)
                .setText(text)
                .build();

        entity.extensionData = new MsgWealthInfo(receiveGoodsInfo.toByteString());

        return entity;
    }

    /**
     * 填充InviteChecking信息实体类
     *
     * @param entity   发送消息实体
     * @param chatType 消息内类型
     */
    public static MsgEntity fillInviteCheckingEntity(MsgEntity entity, ChatType chatType) {
        entity.msgType = chatType;

        // Every invite-checking message starts with hasOpt set to false.
        com.google.protobuf.MessageLite invite = PbMessage.InviteChecking.newBuilder()
                .setHasOpt(false)
                .build();
        entity.extensionData = new InviteCheckingEntity(invite.toByteString());

        return entity;
    }

    /**
     * 创建未填充内容的MsgEntity发送实体类
     *
     * @param from      发消息方
     * @param to        收消息方
     * @param talkType  消息频道类型
     * @param seq       消息序号
     * @param localId   消息本地唯一id
     * @param relation  关系状态
     */
    public static MsgEntity createMsgEntity(long from, long to, TalkType talkType, int seq, int localId, int relation) {

        MsgEntity entity = new MsgEntity<>();
        entity.convId = to;
        entity.fromId = from;
        // Generated protobuf enums return null from valueOf for an unknown number, so an
        // unrecognized relation leaves relationType null.
        entity.relationType = PbGameBuddy.GameBuddyRelationStatus.valueOf(relation);
        entity.seq = seq;
        // The timestamp comes from the local clock at creation time.
        entity.timestamp = System.currentTimeMillis();
        entity.direction = ChatDirection.SEND;
        entity.localId = localId;
        // The message is stored under its local id; the server's answer brings its seq and time.
        entity.msgId = localId;
        entity.talkType = talkType;
        // The nick and avatar are read from MeService each time an entity is created, so later
        // profile changes do not affect messages already built.
        entity.fromNick = MeService.getMeUserName();
        entity.avatarFid = MeService.getMeAvatar();

        // Must come after direction is set, because fillSenderInfo decides what to fill from it.
        fillSenderInfo(entity);

        return entity;
    }

    private static void fillSenderInfo(MsgEntity entity) {
        // 额外信息
        final MsgSenderInfo senderInfo = new MsgSenderInfo();

        // A message that is not being sent gets empty sender info; createMsgEntity, the only
        // caller, always sets SEND, so there this branch is not taken.
        if (ChatDirection.SEND != entity.direction) {
            entity.senderInfo = senderInfo;
            return;
        }

        // 填充VIP等级
        final UserProfileVO meVO = MeService.getThisUser();
        if (!ObjectUtils.isNull(meVO)) {
            final int vipLevel = meVO.getVipLevel();
            // The level is set only for a positive VIP level; zero or less leaves the default.
            if (vipLevel > 0) {
                senderInfo.level = vipLevel;
            }
        }

        // 填充经纬度
        try {
            final LocationVO location = MeService.getMyLocation("Chat 新通道发消息");
            if (!ObjectUtils.isNull(location)) {
                senderInfo.latitude = (float) location.getLatitude();
                senderInfo.longitude = (float) location.getLongitude();
                // privacy is set to 1 only when a location was found; the coordinates are narrowed
                // from double to float.
                senderInfo.privacy = 1;
            }
        } catch (Throwable throwable) {
            AppLogger.e(throwable);
        }
        entity.senderInfo = senderInfo;
    }

}
