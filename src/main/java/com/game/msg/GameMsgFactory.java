/*
 * Builds outgoing live-room game messages stamped with the current user's identity. Both public
 * factories go through createBaseMsg, which copies sender fields from MeService, sets the LIVETALK
 * talk type, the current time and the given message type, then calls fillSenderInfo to attach a
 * MsgSenderInfo with VIP level, game grade, up to four icon ids and location. Each public method
 * then puts its own payload (text or toptop) into msg.content. All user data is read from
 * MeService at call time, so each message reflects the user's state when it is built.
 */
package com.game.msg;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;

import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgTextEntity;
import com.game.msg.model.GameToptopMsgEntity;
import com.lanvalix.data.model.GameGrade;
import com.lanvalix.data.model.GameType;
import com.lanvalix.misc.vip.VipLevelUtils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.newmsg.MsgSenderInfo;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.model.vo.user.GameActivityMedal;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserProfileVO;

import java.util.ArrayList;
import java.util.List;

public class GameMsgFactory {

    /**
     * Stores both the shown content and originContent on the text payload; isOnLook is set only by
     * this factory, so toptop messages keep the entity's default for it.
     */
    public static GameMsgEntity createPlainTextMsg(long convId, String content, boolean isOnLook, GameType gameType,
                                                   boolean isSensitive, String originContent, boolean isWelcomeMsg, long toUid) {
        GameMsgEntity msg = createBaseMsg(convId, GameMsgType.LIVE_PLAIN_TEXT, gameType);
        GameMsgTextEntity textEntity = new GameMsgTextEntity();
        textEntity.isSensitive = isSensitive;
        textEntity.content = content;
        textEntity.originContent = originContent;
        textEntity.isWelcomeMsg = isWelcomeMsg;
        textEntity.toUid = toUid;
        msg.content = textEntity;
        msg.isOnLook = isOnLook;
        return msg;
    }

    /**
     * The caller-supplied type and gendar go straight onto the toptop payload without checks.
     */
    public static GameMsgEntity createToptopMsg(long convId, String toptopMsg, String clickStr, GameType gameType
                                                , int type, Gendar gendar) {
        GameMsgEntity msg = createBaseMsg(convId, GameMsgType.PUBLIC_GAME_ROOM_TOPTOP_MSG, gameType);
        GameToptopMsgEntity toptopMsgEntity = new GameToptopMsgEntity();
        toptopMsgEntity.content = toptopMsg;
        toptopMsgEntity.clickStr = clickStr;
        toptopMsgEntity.type = type;
        toptopMsgEntity.gendar = gendar;
        msg.content = toptopMsgEntity;
        return msg;
    }

    /**
     * fromId always comes from getMeUid, but name, avatar and VIP level are copied only when
     * getThisUser returns a user; otherwise they stay at their defaults. isVip is asked of
     * VipLevelUtils separately and does not depend on that user lookup.
     */
    private static GameMsgEntity createBaseMsg(long convId, GameMsgType msgType, GameType gameType) {
        GameMsgEntity msg = new GameMsgEntity();
        msg.fromId = MeService.getMeUid();
        UserProfileVO meUser = MeService.getThisUser();
        if (meUser != null) {
            msg.fromName = meUser.getDisplayName();
            msg.avatar = meUser.getAvatar();
            msg.vipLevel = meUser.getVipLevel();
        }
        msg.convId = convId;
        msg.talkType = TalkType.LIVETALK;
        msg.timestamp = System.currentTimeMillis();
        msg.msgType = msgType;
        msg.isVip = VipLevelUtils.isThisUserVip();

        // Runs last, after the base fields, and reads MeService again on its own.
        fillSenderInfo(msg, gameType);

        return msg;
    }

    /**
     * The icon id list gets the grade title icon first, then medal icons, and stops once it holds
     * four. Example: a non-blank title icon plus five usable medals gives the title and three
     * medals; with no title icon, four medals. A missing current user skips level and grade but
     * still adds medals.
     */
    private static void fillSenderInfo(GameMsgEntity msg, GameType gameType) {
        MsgSenderInfo senderInfo = new MsgSenderInfo();

        UserProfileVO meUser = MeService.getThisUser();
        List<GameActivityMedal> meGameActivityMedals = MeService.getMeGameActivityMedals();

        List<String> fids = new ArrayList<>();
        if (!ObjectUtils.isNull(meUser)) {
            int vipLevel = meUser.getVipLevel();
            // Only positive levels are copied, so a non-VIP sender keeps the default level.
            if (vipLevel > 0) {
                senderInfo.level = vipLevel;
            }

            //user game grade
            GameGrade gameGrade = MeService.getMeGameGrade(gameType.value);

            // gameType must be non-null whenever the current user is known, because its value is
            // read just above.
            if(ObjectUtils.isNotNull(gameGrade)){
                senderInfo.gameGrade = gameGrade.grade;
                senderInfo.gameGradeTitleIcon = gameGrade.gameTitle;
                //添加gameGradeTitle
                if(ObjectUtils.isNotBlank(senderInfo.gameGradeTitleIcon)){
                    fids.add(senderInfo.gameGradeTitleIcon);
                }
            }
        }

        //add game medal icons
        if (ObjectUtils.isNotEmptyCollection(meGameActivityMedals)) {
            for (GameActivityMedal meGameActivityMedal : meGameActivityMedals) {
                // Expired medals and any medal whose type is not 0 never reach the icon list.
                if (meGameActivityMedal.isExpired || meGameActivityMedal.type != 0) {
                    continue;
                }

                if (ObjectUtils.isNotBlank(meGameActivityMedal.medalFid)) {
                    fids.add(meGameActivityMedal.medalFid);
                    // The size check runs only after a medal is added, so the list never exceeds
                    // four entries.
                    if (fids.size() >= 4) {
                        break;
                    }
                }
            }
        }
        senderInfo.userTitleIcons = fids;

        // Any failure in the location lookup is logged and swallowed, so the message still gets
        // its sender info with latitude, longitude and privacy left at defaults; privacy becomes 1
        // only when a location is found, and coordinates are narrowed from double to float.
        try {
            LocationVO locationVO = MeService.getMyLocation("Chat 新通道发消息");
            if (!ObjectUtils.isNull(locationVO)) {
                senderInfo.latitude = (float) locationVO.getLatitude();
                senderInfo.longitude = (float) locationVO.getLongitude();
                senderInfo.privacy = 1;
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        msg.senderInfo = senderInfo;
    }
}
