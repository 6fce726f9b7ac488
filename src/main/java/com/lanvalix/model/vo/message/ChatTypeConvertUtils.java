/*
 * Turns a stored MessagePO back into typed message content by switching on the chat type and
 * handing the PO to the matching class, whose constructor does the parsing. The guard type is the
 * exception: here it decodes its own Base64 into protobuf bytes. Several types share one class.
 * Types without a case, such as UPDATE or the video chat ones, give null, as do a null type or PO,
 * blank extension data and any exception thrown while building.
 */
package com.lanvalix.model.vo.message;

import android.util.Base64;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.google.protobuf.ByteString;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.vo.info.GameGuardInfo;
import com.lanvalix.model.vo.newmsg.InviteCheckingEntity;
import com.lanvalix.model.vo.newmsg.MsgBecomeFriendCloneEntity;
import com.lanvalix.model.vo.newmsg.MsgBecomeFriendEntity;
import com.lanvalix.model.vo.newmsg.MsgCardT1Entity;
import com.lanvalix.model.vo.newmsg.MsgCardT2Entity;
import com.lanvalix.model.vo.newmsg.MsgCardT3Entity;
import com.lanvalix.model.vo.newmsg.MsgCardT4Entity;
import com.lanvalix.model.vo.newmsg.MsgExtensionData;
import com.lanvalix.model.vo.newmsg.MsgFollowMeInfoEntity;
import com.lanvalix.model.vo.newmsg.MsgLorneNoInviteEntity;
import com.lanvalix.model.vo.newmsg.MsgPictureEntity;
import com.lanvalix.model.vo.newmsg.MsgRewardInfo;
import com.lanvalix.model.vo.newmsg.MsgSayHiEntity;
import com.lanvalix.model.vo.newmsg.MsgShareFeedEntity;
import com.lanvalix.model.vo.newmsg.MsgShareUserEntity;
import com.lanvalix.model.vo.newmsg.MsgStickerEntity;
import com.lanvalix.model.vo.newmsg.MsgSysTipEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.model.vo.newmsg.MsgUploadLogEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.model.vo.newmsg.MsgWealthInfo;
import com.lanvalix.model.vo.newmsg.NewMsgRewardInfo;

/**
 * Rebuilds a stored message's typed content from MessagePO.extensionData.
 */
public class ChatTypeConvertUtils {

    /**
     * Null for types without content, for a blank store and when the content cannot be read.
     */
    public static MsgExtensionData messagePOToMsgExtensionData(ChatType chatType, MessagePO po) {
        // A blank extensionData returns before any constructor runs, so those classes never see an
        // empty store.
        if (ObjectUtils.isNull(chatType) || ObjectUtils.isNull(po) || ObjectUtils.isBlank(po.getExtensionData())) {
            return null;
        }
        try {
            switch (chatType) {
                case TEXT:
                // Feed card text is read as plain text.
                case SHARE_FEED_CARD_TEXT:
                    return new MsgTextEntity(po);
                case VOICE:
                    return new MsgVoiceEntity(po);
                case PIC_FILE:
                    return new MsgPictureEntity(po);
                case PASTER_IMG:
                    return new MsgStickerEntity(po);
                case CARD_T1:
                    return new MsgCardT1Entity(po);
                case CARD_T2:
                    return new MsgCardT2Entity(po);
                case CARD_T3:
                    return new MsgCardT3Entity(po);
                case CARD_T4:
                    return new MsgCardT4Entity(po);
                case SAY_HI:
                    return new MsgSayHiEntity(po);
                case FOLLOW_ME:
                    return new MsgFollowMeInfoEntity(po);
                case SHARE_FEED_CARD:
                    return new MsgShareFeedEntity(po);
                case SHARE_USER_CARD:
                    return new MsgShareUserEntity(po);
                case SYS_TIP:
                    return new MsgSysTipEntity(po);
                case UPLOAD_LOG:
                    return new MsgUploadLogEntity(po);
                case BECOME_FRIEND:
                    return new MsgBecomeFriendEntity(po);
                case BECOME_FRIEND_CLONE:
                // Here and below, related types share one class that receives only the PO, never
                // the type, so that class must handle both kinds of stored content.
                case BECOME_FRIEND_CLONE_TIP:
                    return new MsgBecomeFriendCloneEntity(po);
                case DOUBLE_GAME_INVITE:
                    return new MsgLorneNoInviteEntity(po);
                case REWARD_INFO:
                case REWARD_GIFT:
                    return new MsgRewardInfo(po);
                case ACTIVITY_REWARD_INFO:
                case ACTIVITY_REWARD_GIFT:
                    return new NewMsgRewardInfo(po);
                case GUARD_INFO:
                    // Mirrors GameGuardInfo.toExtensionJson, decoding with the same DEFAULT flag.
                    // A Base64 decode error reaches the catch below, while a protobuf parse error
                    // is caught inside GameGuardInfo and gives an object with default fields.
                    return new GameGuardInfo(ByteString.copyFrom(Base64.decode(po.getExtensionData(), Base64.DEFAULT)));
                case INVITE_CHECKING:
                    return new InviteCheckingEntity(po);
                case ACTIVITY_WEALTH_INVITE_FRIEND:
                case ACTIVITY_WEALTH_INVITE_ME:
                case ACTIVITY_WEALTH_COIN:
                case ACTIVITY_WEALTH_JOINED:
                case ACTIVITY_WEALTH_REMIND:
                    return new MsgWealthInfo(po);
                // UNKNOWN, UPDATE, RELATION_OP, SEND_VIP and the video chat types land here and
                // get no content.
                default:
                    return null;
            }
        } catch (Throwable e) {
            // Throwable is caught, so even an Error from a constructor is logged and turned into
            // null instead of reaching the caller.
            AppLogger.e(e);
            return null;
        }
    }
}
