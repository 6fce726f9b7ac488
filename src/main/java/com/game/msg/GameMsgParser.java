/*
 * Decodes protobuf-encoded room broadcasts into app-side model objects. parseGameMsg decodes the
 * outer PbMessage.Msg envelope and copies its sender and routing fields into a GameMsgEntity. It
 * then uses the GameMsgType built from the envelope's content type to pick one content parser, and
 * stores that parser's result in the entity's content field. Most content parsers decode the inner
 * ByteString into one notification type and copy its fields into a bean; on any failure they log
 * and return null, or false for the boolean ones. The class keeps no state between calls, though a
 * few parsers read the current user or the layout direction.
 */
package com.game.msg;

import core.lib.json.JsonObjectWrapper;
import app.util.NumberParser;
import app.util.ObjectUtils;
import app.util.ResUtils;
import com.game.friends.android.R;
import com.game.model.EidAlAdhaEnum;
import com.game.model.GoodsType;
import com.game.model.KickPeopleWithShieldGuardBean;
import com.game.model.RoomEidAlAdhaBean;
import com.game.model.RoomGoodsIsDueBean;
import com.game.model.UseFirecrackerOrSweetFoodBean;
import com.game.model.goods.FlowerGoodsType;
import com.game.model.goods.GuardOrShield;
import com.game.model.goods.GuardSuccessBean;
import com.game.model.goods.RoomBuyGoodsBean;
import com.game.model.goods.RoomGiveGoodsBean;
import com.game.model.goods.RoomHeadframeChangeBean;
import com.game.model.goods.WeaponType;
import com.game.model.prop.PropInfoBean;
import com.game.model.prop.RoomGoodsConsumeBean;
import com.game.model.room.GamePropPrice;
import com.game.model.room.GameRank;
import com.game.model.room.GameSeatInfo;
import com.game.model.room.GameUpgradeInfo;
import com.game.model.room.GameUserStatus;
import com.game.model.user.GameCarInfo;
import com.game.model.user.GameUserInfo;
import com.game.msg.model.GameMsgBeginNty;
import com.game.msg.model.GameMsgEndNty;
import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgMicOnOffNty;
import com.game.msg.model.GameMsgSeatOnOffNty;
import com.game.msg.model.GameMsgTextEntity;
import com.game.msg.model.GameMsgUserLeaveRoomNty;
import com.game.msg.model.GameMsgUserNewComingNty;
import com.game.msg.model.PrivateChatRoomModifyTypeEntity;
import com.game.msg.model.RoomPassThoughMsgEntity;
import com.game.msg.model.TopTopMsgBean;
import com.game.net.rspmodel.GameRoomSnatchVirusEndResp;
import com.game.net.rspmodel.GameRoomViewerListRsp;
import com.game.net.rspmodel.KickOutFromRoomRsp;
import com.game.net.rspmodel.KickVirusRsp;
import com.game.net.rspmodel.SprinkleVirusFromRoomRsp;
import com.game.net.rspmodel.VipLevelChangeRsp;
import com.game.util.KickType;
import com.game.util.log.GameLogger;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.SocketLog;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.model.protobuf.PbGameBroadcast;
import com.lanvalix.model.protobuf.PbGameRoom;
import com.lanvalix.model.protobuf.PbLiveBroadcast;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.model.vo.user.Gendar;
import game.buddy.convert.GameProtoParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so callers use the class without creating an instance, and concurrent
 * calls share no data.
 */
public class GameMsgParser {
    /**
     * Reached from parseGameMsg for ROOM_SPRINKLE_VIRUS_START and also callable directly; the sn
     * field becomes the strew id and the virus count becomes the quantity.
     */
    public static SprinkleVirusFromRoomRsp parseRamadanVirusBegin(ByteString data) {
        try {
            PbGameBroadcast.GameRamadanFlutterVirusBeginNty vo = PbGameBroadcast.GameRamadanFlutterVirusBeginNty.parseFrom(data);
            SprinkleVirusFromRoomRsp bean = new SprinkleVirusFromRoomRsp();
            bean.setStrewId(vo.getSn());
            bean.setQuantity(vo.getVirusCount());
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Private, so it is only reached through the USE_FIRECRACKER_OR_SWEET_FOOD_MSG case; it copies
     * goods id, user id, nickname and goods icon.
     */
    private static UseFirecrackerOrSweetFoodBean parseFirecrackerUse(ByteString data) {
        try {
            PbGameBroadcast.GameRamadanUseFirecrackerNty vo = PbGameBroadcast.GameRamadanUseFirecrackerNty.parseFrom(data);
            UseFirecrackerOrSweetFoodBean bean = new UseFirecrackerOrSweetFoodBean();
            bean.goodsId = vo.getGoodsid();
            bean.uid = vo.getUid();
            bean.userName = vo.getNickname();
            bean.goodsImg = vo.getGoodsIcon();
            return bean;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a VipLevelChangeRsp from the notification; isUpdate copies the isUp flag unchanged.
     */
    public static VipLevelChangeRsp parseVipLevelChange(ByteString data) {
        try {
            PbGameBroadcast.UserVipLevelChangeNty vo = PbGameBroadcast.UserVipLevelChangeNty.parseFrom(data);
            VipLevelChangeRsp bean = new VipLevelChangeRsp();
            bean.uid = vo.getUin();
            bean.quarterVipLevel = vo.getQuarterVipLevel();
            bean.isUpdate = vo.getIsUp();
            // Only an index of exactly 1 marks the change as a quarter VIP; 0, 2 or any other
            // value sets isQuarterVip to false.
            if (vo.getIndex() == 1) {
                bean.isQuarterVip = true;
            } else {
                bean.isQuarterVip = false;
            }
            bean.name = vo.getNickname();
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Entry point for a raw room message: envelope fields are always filled from the outer
     * message, while content depends on which parser the message type selects.
     */
    public static GameMsgEntity parseGameMsg(byte[] datas) {
        try {
            // Bytes that are not a valid envelope throw InvalidProtocolBufferException, which the
            // catch below turns into a null return.
            PbMessage.Msg msg = PbMessage.Msg.parseFrom(datas);
            GameMsgEntity gameMsgEntity = new GameMsgEntity();
            // The receiver uin of the envelope serves as the conversation id of the entity.
            gameMsgEntity.convId = msg.getToUin();
            gameMsgEntity.fromId = msg.getFromUin();
            gameMsgEntity.fromName = msg.getFromNick();
            // When NumberParser.isEmpty reports the nickname as empty, it is replaced with an
            // empty string, so consumers get a non-null sender name.
            if (NumberParser.isEmpty(gameMsgEntity.fromName)) {
                gameMsgEntity.fromName = "";
            }
            gameMsgEntity.avatar = msg.getAvatar();
            gameMsgEntity.isVip = msg.getIsVip();
            gameMsgEntity.seq = msg.getSeq();
            // This value decides the branch of the switch below, so a content type that maps to no
            // listed case leaves content null.
            gameMsgEntity.msgType = GameMsgType.valueOf(msg.getContentType());
            gameMsgEntity.talkType = TalkType.valueOf(msg.getTalkType());
            gameMsgEntity.timestamp = msg.getTimestamp();
            // Sender details go through the shared Pb2Javabean converter rather than being copied
            // field by field here.
            gameMsgEntity.senderInfo = Pb2Javabean.toSenderInfo(msg.getSenderInfo());
            gameMsgEntity.isOnLook = msg.getIsOnlook();
            gameMsgEntity.vipLevel = msg.getQuarterVipLevel();

            // Stays null unless a case below assigns it, which is what the default branch relies
            // on.
            Object entity = null;

            // Each case hands the same inner content bytes to one parser; because those parsers
            // catch their own errors, a bad inner payload gives null content while the envelope
            // fields are still returned.
            switch (gameMsgEntity.msgType) {
                case GAME_SEAT_ON_OFF:
                    entity = parseSeatOnOff(msg.getContent());
                    break;
                case GAME_MIC_ON_OFF:
                    entity = parseMicOnOff(msg.getContent());
                    break;
                case GAME_BEGIN:
                    entity = parseGameBegin(msg.getContent());
                    break;
                case GAME_END:
                    entity = parseGameEnd(msg.getContent());
                    break;
                case GAME_USER_LEAVE_ROOM:
                    entity = parseUserLeaveRoom(msg.getContent());
                    break;
                case GAME_USER_NEW_COMING:
                    entity = parseUserNewComing(msg.getContent());
                    break;
                case ROOM_GAME_VIEWER_CHANGE:
                    entity = parseViewerList(msg.getContent());
                    break;
                case LIVE_PLAIN_TEXT:
                    entity = parseLivePlainText(msg.getContent());
                    break;
                case USE_FIRECRACKER_OR_SWEET_FOOD_MSG:
                    entity = parseFirecrackerUse(msg.getContent());
                    break;
                case PASS_THROUGH_MSG:
                    entity = parsePassThroughMsg(msg.getContent());
                    break;
                case ROOM_GOODS_LESS_THAN_72_HOURS:
                    entity = parseGoodsRenew(msg.getContent());
                    break;
                case PRIVATE_CHAT_ROOM_MODIFY_TYPE_AND_TOPIC:
                    entity = parseRoomTitleChange(msg.getContent());
                    break;
                // parseGccChange returns a primitive boolean, which is autoboxed to Boolean when
                // stored in the Object content.
                case ROOM_GCC_TYPE_CHANGE:
                    entity = parseGccChange(msg.getContent());
                    break;
                case ROOM_KICK_OUT:
                    entity = parseKickOut(msg.getContent());
                    break;
                case ROOM_SPRINKLE_VIRUS_START:
                    entity = parseRamadanVirusBegin(msg.getContent());
                    break;
                case VIP_LEVEL_CHANGE:
                    entity = parseVipLevelChange(msg.getContent());
                    break;
                case ROOM_SPRINKLE_VIRUS_END:
                    entity = parseVirusSprinkleEnd(msg.getContent());
                    break;
                case ROOM_SPRINKLE_KILL_VIRUS:
                    entity = parseKillVirus(msg.getContent());
                    break;
                case ROOM_GUARD_SUCCESS:
                    entity = parseGuardSuccess(msg.getContent());
                    break;
                case ROOM_KICK_OUT_SHIELD_GUARD:
                    entity = parseKickWithShieldGuard(msg.getContent());
                    break;
                case ROOM_GOODS_CONSUME:
                    entity = parseGoodsConsume(msg.getContent());
                    break;
                case ROOM_EID_AL_ADHA:
                    entity = parseCorbanReward(msg.getContent());
                    break;
                case ROOM_BUY_TIME_THIEF_OR_STRENGTHEN:
                    entity = parseBuyGoods(msg.getContent());
                    break;
                case ROOM_GIVE_GIFT:
                    entity = parseGiveGift(msg.getContent());
                    break;
                case HEAD_FRAME_CHANGE:
                    entity = parseHeadframeChange(msg.getContent());
                    break;
                case PUBLIC_GAME_ROOM_TOPTOP_MSG:
                    entity = parseTopTopMsg(msg.getContent());
                    break;
                case PROP_ROOM_POWER_DOUBLE:
                    entity = parsePowerDouble(msg.getContent());
                    break;
                case PROP_ROOM_CLOSE_ROOM:
                    entity = parseActivityEnd(msg.getContent());
                    break;
                // parseInfectionRateZero yields true when its payload decodes and false otherwise,
                // so content is a Boolean here too.
                case ROOM_START_REQUEST_FOR_BOMB:
                    entity = parseInfectionRateZero(msg.getContent());
                    break;
                default:
                    break;
            }
            // The content is attached last, after all envelope fields, so the returned entity is
            // complete in one step.
            gameMsgEntity.content = entity;
            return gameMsgEntity;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            SocketLog.e(e);
        }
        return null;
    }

    /**
     * Copies round id, countdown and last countdown, and maps the numeric notification type to a
     * GameRoomMsgNtyType.
     */
    public static GameMsgBeginNty parseGameBegin(ByteString data) {
        try {
            PbGameBroadcast.GameBeginNty gameBeginNty = PbGameBroadcast.GameBeginNty.parseFrom(data);
            GameMsgBeginNty entity = new GameMsgBeginNty();
            entity.roundId = gameBeginNty.getRoundid();
            entity.countDown = gameBeginNty.getCountdown();
            entity.gameRoomMsgNtyType = GameRoomMsgNtyType.valueOf(gameBeginNty.getNtyType());
            entity.lastCd = gameBeginNty.getLastCd();
            return entity;
        } catch (InvalidProtocolBufferException e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the end-of-round summary: prop prices, surprise-gift user ids, the rank list and
     * level upgrades, plus the current user's own upgrade entry.
     */
    public static GameMsgEndNty parseGameEnd(ByteString data) {
        try {
            PbGameBroadcast.GameEndNty gameEndNty = PbGameBroadcast.GameEndNty.parseFrom(data);
            GameMsgEndNty msgEndNty = new GameMsgEndNty();


            msgEndNty.countDown = gameEndNty.getCountdown();
            msgEndNty.nextRoundId = gameEndNty.getNextRoundid();
            msgEndNty.result = gameEndNty.getResult();
            msgEndNty.setActivityInfo(gameEndNty.getActivityInfo());
            // An empty price list gives an empty gamePropPriceList, never null, because the target
            // list is created before the check.
            List<PbGameBroadcast.GamePropPrice> propPricesList = gameEndNty.getPropPricesList();
            List<GamePropPrice> propPrices = new ArrayList<>();
            if (ObjectUtils.isNotEmptyCollection(propPricesList)) {
                for (PbGameBroadcast.GamePropPrice gamePropPrice : propPricesList) {
                    GamePropPrice propPrice = new GamePropPrice();
                    propPrice.goodsId = gamePropPrice.getGoodsId();
                    propPrice.goodsPrice = gamePropPrice.getGoodsPrice();
                    propPrices.add(propPrice);
                }
            }
            msgEndNty.gamePropPriceList = propPrices;
            GameLogger.d("game_end_prop_price_list", "list: " + gameEndNty.getPropPricesList());
            // Called only after gamePropPriceList and activity info have been set on the object.
            msgEndNty.parsePropWinInfo();


            // Copied into a new ArrayList because protobuf repeated-field getters return
            // unmodifiable lists; the copy can be changed by later code.
            msgEndNty.supriseGiftUinsList = new ArrayList<>(gameEndNty.getSupriseGiftUinsList());
            GameLogger.d("game_end_third", "list: " + msgEndNty.supriseGiftUinsList);
            List<GameRank> rankList = new ArrayList<>();
            List<PbGameRoom.GameRank> rankElemList = gameEndNty.getRankElemList();
            // An empty rank list adds nothing, so gameRankList ends up as an empty list rather
            // than null.
            if (ObjectUtils.isNotNull(rankElemList)) {
                for (PbGameRoom.GameRank rank : rankElemList) {
                    GameRank gameRank = new GameRank();
                    // Each rank entry's numeric gender is mapped through Gendar.valueOf, next to
                    // its uid, score and exp.
                    gameRank.gendar = Gendar.valueOf(rank.getGender());
                    gameRank.uid = rank.getUid();
                    gameRank.score = rank.getScore();
                    gameRank.exp = rank.getExp();
                    rankList.add(gameRank);
                }
            }
            msgEndNty.gameRankList = rankList;

            //等级相对预览数据
            List<GameUpgradeInfo> gameUpgradeInfos = new ArrayList<>();
            List<PbGameBroadcast.GameUserUpgradeInfo> upgradeElemList = gameEndNty.getUpgradeElemList();
            // Stays null unless an upgrade entry belongs to the current user; with entries for
            // uins 5 and 9 where MeService.isMe(9) is true, it ends up holding the uin 9 entry.
            GameUpgradeInfo meGameUpgradeInfo = null;
            if (ObjectUtils.isNotNull(upgradeElemList)) {
                for (PbGameBroadcast.GameUserUpgradeInfo entity : upgradeElemList) {
                    GameUpgradeInfo gameUpgradeInfo = new GameUpgradeInfo();
                    gameUpgradeInfo.uid = entity.getUin();
                    gameUpgradeInfo.grade = entity.getGrade();
                    gameUpgradeInfo.titleIcon = entity.getTitleIcon();
                    gameUpgradeInfo.titleRank = entity.getTitleRank();
                    gameUpgradeInfos.add(gameUpgradeInfo);

                    // The same object is both in the list and in meGameUpgradeInfo, so changes
                    // made through one are visible through the other; if several entries matched,
                    // the last one would win.
                    if (MeService.isMe(entity.getUin())) {
                        meGameUpgradeInfo = gameUpgradeInfo;
                    }
                }
            }
            msgEndNty.gameUpgradeInfos = gameUpgradeInfos;
            msgEndNty.meGameUpgradeInfo = meGameUpgradeInfo;
            return msgEndNty;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The act flag from the notification becomes isUp on the result, alongside the uid.
     */
    public static GameMsgMicOnOffNty parseMicOnOff(ByteString data) {
        try {
            PbGameBroadcast.GameMicOnoffNty gameMicOnoffNty = PbGameBroadcast.GameMicOnoffNty.parseFrom(data);
            GameMsgMicOnOffNty micOnOffNty = new GameMsgMicOnOffNty();
            micOnOffNty.uid = gameMicOnoffNty.getUid();
            micOnOffNty.isUp = gameMicOnoffNty.getAct();
            return micOnOffNty;
        } catch (InvalidProtocolBufferException e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the updated viewer count is carried over from the leave notification.
     */
    public static GameMsgUserLeaveRoomNty parseUserLeaveRoom(ByteString data) {
        try {
            PbGameBroadcast.GameLeaveRoomNty gameLeaveRoomNty = PbGameBroadcast.GameLeaveRoomNty.parseFrom(data);
            GameMsgUserLeaveRoomNty leaveRoomNty = new GameMsgUserLeaveRoomNty();
            leaveRoomNty.viewerNum = gameLeaveRoomNty.getViewerNum();
            return leaveRoomNty;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Combines viewer count, car (equipment) info and the newcomer's user info; the car gets its
     * owner identity from the user info.
     */
    public static GameMsgUserNewComingNty parseUserNewComing(ByteString data) {
        try {
            PbGameBroadcast.GameNewComingNty gameNewComingNty = PbGameBroadcast.GameNewComingNty.parseFrom(data);
            GameMsgUserNewComingNty newComingNty = new GameMsgUserNewComingNty();
            newComingNty.viewerNum = gameNewComingNty.getViewerNum();
            // The car is parsed before the user info is known, so its uid and nickName are filled
            // in further down.
            GameCarInfo gameCarInfo = GameProtoParser.parseCarInfo(gameNewComingNty.getEquipInfo());
            newComingNty.gameRoomMsgNtyType = GameRoomMsgNtyType.valueOf(gameNewComingNty.getNtyType());
            // The One2Two and OnePlayer types are replaced by UNKNOWN for newcomer notices; every
            // other type is kept as decoded.
            if (GameRoomMsgNtyType.One2Two == newComingNty.gameRoomMsgNtyType || GameRoomMsgNtyType.OnePlayer == newComingNty.gameRoomMsgNtyType) {
                newComingNty.gameRoomMsgNtyType = GameRoomMsgNtyType.UNKNOWN;
            }
            // The user info message is serialized back to bytes so GameProtoParser.parseUserInfo
            // can decode it from a byte array.
            com.google.protobuf.MessageLite byteString = gameNewComingNty.getUserInfo();
            if (ObjectUtils.isNotNull(byteString)) {
                GameUserInfo gameUserInfo = GameProtoParser.parseUserInfo(byteString.toByteArray());
                newComingNty.gameUserInfo = gameUserInfo;

                // Owner uid and nickname are copied onto the car only when both the user info
                // block and the car info are present.
                if (ObjectUtils.isNotNull(gameCarInfo)) {
                    gameCarInfo.uid = gameUserInfo.uid;
                    gameCarInfo.nickName = gameUserInfo.userName;
                }
            }
            newComingNty.gameCarInfo = gameCarInfo;
            return newComingNty;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts each viewer with GameProtoParser.toUserInfo and drops any that convert to null, so
     * the list may be shorter than the input.
     */
    public static GameRoomViewerListRsp parseViewerList(ByteString data) {
        try {
            PbGameRoom.GameViewerListRsp viewerListRsp = PbGameRoom.GameViewerListRsp.parseFrom(data);
            GameRoomViewerListRsp listRsp = new GameRoomViewerListRsp();
            List<GameUserInfo> gameUserInfoList = new ArrayList<>();

            List<PbGameRoom.GameUserInfo> userInfoList = viewerListRsp.getUserInfoList();
            if (ObjectUtils.isNotEmptyCollection(userInfoList)) {
                for (PbGameRoom.GameUserInfo u : userInfoList) {
                    GameUserInfo info = GameProtoParser.toUserInfo(u);
                    if (ObjectUtils.isNotNull(info)) {
                        gameUserInfoList.add(info);
                    }
                }
            }
            listRsp.gameUserInfoList = gameUserInfoList;
            return listRsp;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds the seat action, seat number, countdown, viewers, game id, room-leave flag,
     * notification type and chat topic, and builds a GameSeatInfo for the acting user.
     */
    public static GameMsgSeatOnOffNty parseSeatOnOff(ByteString data) {
        try {
            PbGameBroadcast.GameSeatOnoffNty nty = PbGameBroadcast.GameSeatOnoffNty.parseFrom(data);
            GameMsgSeatOnOffNty gss = new GameMsgSeatOnOffNty();
            gss.uid = nty.getUid();
            // The act flag becomes isSeat, meaning the user took or left the seat.
            gss.isSeat = nty.getAct();
            gss.seatNum = nty.getSeatNo();
            gss.countDown = nty.getCountdown();
            gss.viewerNum = nty.getViewerNum();
            List<GameUserInfo> gameUserInfoList = new ArrayList<>();

            List<PbGameRoom.GameUserInfo> viewerInfosList = nty.getViewerInfosList();
            // Viewers that GameProtoParser.toUserInfo turns into null are skipped, as in
            // parseViewerList.
            if (ObjectUtils.isNotEmptyCollection(viewerInfosList)) {
                for (PbGameRoom.GameUserInfo viewerInfo : viewerInfosList) {
                    GameUserInfo viewerUserInfo = GameProtoParser.toUserInfo(viewerInfo);
                    if (ObjectUtils.isNotNull(viewerUserInfo)) {
                        gameUserInfoList.add(viewerUserInfo);
                    }
                }
            }
            gss.gameUserInfoList = gameUserInfoList;
            gss.gameId = nty.getGameid();
            gss.isLeaveRoom = nty.getIsRoomOut();
            gss.gameRoomMsgNtyType = GameRoomMsgNtyType.valueOf(nty.getNtyType());
            gss.setChatTopic(nty.getChatTopic());

            // The embedded user info is serialized and parsed again to fill the seat's user.
            GameUserInfo gameUserInfo = GameProtoParser.parseUserInfo(nty.getUserInfo().toByteArray());
            GameSeatInfo gameSeatInfo = new GameSeatInfo();
            gameSeatInfo.gameUserInfo = gameUserInfo;
            gameSeatInfo.seatNum = gss.seatNum;
            // The seat reuses the seat number copied above and is given Ready status for every
            // notification, whatever the act flag holds.
            gameSeatInfo.gameUserStatus = GameUserStatus.Ready;
            gss.gameSeatInfo = gameSeatInfo;
            return gss;
        } catch (InvalidProtocolBufferException e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The U-prefixed fields describe the user who guarded (from), and the B-prefixed fields
     * describe the guarded user (to).
     */
    private static GuardSuccessBean parseGuardSuccess(ByteString data) {
        try {
            PbGameBroadcast.GameRoomGuardMsgNty gameRoomGuardMsgNty = PbGameBroadcast.GameRoomGuardMsgNty.parseFrom(data);
            GuardSuccessBean bean = new GuardSuccessBean();
            bean.fromName = gameRoomGuardMsgNty.getUNickname();
            bean.toName = gameRoomGuardMsgNty.getBNickname();
            bean.fromUid = gameRoomGuardMsgNty.getUid();
            bean.toUid = gameRoomGuardMsgNty.getBid();
            bean.guardIcon = gameRoomGuardMsgNty.getIcon();
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the user id and the new head-frame fid.
     */
    private static RoomHeadframeChangeBean parseHeadframeChange(ByteString data) {
        try {
            PbGameBroadcast.GameHeadFrameChangedNty vo = PbGameBroadcast.GameHeadFrameChangedNty.parseFrom(data);
            RoomHeadframeChangeBean bean = new RoomHeadframeChangeBean();
            bean.uid = vo.getUid();
            bean.headframeFid = vo.getFid();
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * uin is the user doing the kick and toUin is the one kicked out; the kicked user's nickname,
     * avatar and the coins amount come along.
     */
    public static KickOutFromRoomRsp parseKickOut(ByteString data) {
        try {
            PbGameBroadcast.GameRoomKickOutNty kickOutNty = PbGameBroadcast.GameRoomKickOutNty.parseFrom(data);
            KickOutFromRoomRsp outFromRoomRsp = new KickOutFromRoomRsp();
            outFromRoomRsp.fromUin = kickOutNty.getUin();
            outFromRoomRsp.toUin = kickOutNty.getToUin();
            outFromRoomRsp.fromName = kickOutNty.getNickname();
            outFromRoomRsp.toName = kickOutNty.getToNickname();
            outFromRoomRsp.toAtatar = kickOutNty.getToAvatar();
            outFromRoomRsp.coins = kickOutNty.getCoins();
            return outFromRoomRsp;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    public static GameMsgTextEntity parseLivePlainText(ByteString data) {
        try {
            PbLiveBroadcast.LivePlainText text = PbLiveBroadcast.LivePlainText.parseFrom(data);
            GameMsgTextEntity gameMsgTextEntity = new GameMsgTextEntity();
            gameMsgTextEntity.content = text.getText();
            // When the sensitive flag is absent from the payload, the text is treated as not
            // sensitive.
            gameMsgTextEntity.isSensitive = text.hasIsSensitive() ? text.getIsSensitive() : false;
            gameMsgTextEntity.originContent = text.getOriginText();
            gameMsgTextEntity.isWelcomeMsg = text.getIsWelcomeMsg();
            gameMsgTextEntity.toUid = text.getToUid();
            gameMsgTextEntity.forceShow = text.getForceShow();
            return gameMsgTextEntity;
        } catch (InvalidProtocolBufferException e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles a generic broadcast whose data field is a JSON string; only its integer "type" is
     * read here, and the full string is kept in data for later decoding.
     */
    private static RoomPassThoughMsgEntity parsePassThroughMsg(ByteString data) {
        try {
            String string = PbGameBroadcast.GameRoomBroadcastInfo.parseFrom(data).getData();
            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(string);
            if (ObjectUtils.isNotNull(jsonObjectWrapper)) {
                // The JSON "type" value is mapped to a GameMsgType, which becomes the type of the
                // returned entity.
                GameMsgType type = GameMsgType.valueOf(jsonObjectWrapper.getInt("type"));
                RoomPassThoughMsgEntity roomPassThoughMsgEntity = new RoomPassThoughMsgEntity(type);
                roomPassThoughMsgEntity.data = string;
                return roomPassThoughMsgEntity;
            }
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The game id in the notification becomes roomTypeValue; room title and nickname become topic
     * and nickName.
     */
    public static PrivateChatRoomModifyTypeEntity parseRoomTitleChange(ByteString data) {
        try {
            PbGameBroadcast.GameAndTitleChangeNty gameAndTitleChangeNty = PbGameBroadcast.GameAndTitleChangeNty.parseFrom(data);
            PrivateChatRoomModifyTypeEntity entity = new PrivateChatRoomModifyTypeEntity();
            entity.uid = gameAndTitleChangeNty.getUin();
            entity.roomTypeValue = gameAndTitleChangeNty.getGameid();
            entity.topic = gameAndTitleChangeNty.getRoomTitle();
            entity.nickName = gameAndTitleChangeNty.getNickname();
            return entity;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The effect level becomes propLevel, and each prop entry becomes a PropMsg in the same order;
     * two entries with goods ids 3 and 7 give a two-item list in that order.
     */
    private static PropInfoBean parsePowerDouble(ByteString data) {
        try {
            PbGameBroadcast.GameRoomPowerDoubleNty nty = PbGameBroadcast.GameRoomPowerDoubleNty.parseFrom(data);
            PropInfoBean bean = new PropInfoBean();
            bean.propLevel = nty.getEffectLevel();
            List<PbGameRoom.GameRoomPropInfo> list = nty.getPropInfoList();
            ArrayList<PropInfoBean.PropMsg> propMsgList = new ArrayList<>();
            // Goods id maps to propTypeValue and coins map to propPrice.
            for (int i = 0; i < list.size(); i++) {
                PropInfoBean.PropMsg msg = new PropInfoBean.PropMsg();
                msg.propTypeValue = list.get(i).getGoodsId();
                msg.propPrice = list.get(i).getCoins();
                propMsgList.add(msg);
            }
            bean.propMsgList = propMsgList;
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    private static PropInfoBean parseActivityEnd(ByteString data) {
        try {
            PbGameBroadcast.GamePropActivityEndNty nty = PbGameBroadcast.GamePropActivityEndNty.parseFrom(data);
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Carries no fields: it returns true when the payload decodes and false when decoding throws.
     */
    private static boolean parseInfectionRateZero(ByteString data) {
        try {
            PbGameBroadcast.GameRamadanAllCountryInfectionRateZeroNty nty = PbGameBroadcast.GameRamadanAllCountryInfectionRateZeroNty.parseFrom(data);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Copies uin, nickname and icon, and maps the goods id to a GoodsType.
     */
    private static RoomBuyGoodsBean parseBuyGoods(ByteString data) {
        try {
            PbGameBroadcast.GameRoomAddGoodsNty vo = PbGameBroadcast.GameRoomAddGoodsNty.parseFrom(data);
            RoomBuyGoodsBean bean = new RoomBuyGoodsBean();
            bean.uid = vo.getUin();
            bean.nickName = vo.getNickname();
            bean.icon = vo.getIcon();
            bean.type = GoodsType.valueOf(vo.getGoodId());
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * isPrivate is the opposite of the broadcast flag, so a broadcast reward gives isPrivate false
     * and a non-broadcast one gives true.
     */
    private static RoomEidAlAdhaBean parseCorbanReward(ByteString data) {
        try {
            PbGameBroadcast.GameRoomCorbanRewardNty vo = PbGameBroadcast.GameRoomCorbanRewardNty.parseFrom(data);
            RoomEidAlAdhaBean bean = new RoomEidAlAdhaBean();
            bean.isPrivate = !vo.getBroadcast();
            bean.isUseStrengthen = vo.getStrengthen();
            bean.name = vo.getNickname();
            bean.num = vo.getQuantity();
            // The reward kind is the goods id mapped through EidAlAdhaEnum.valueOf.
            bean.eidAlAdhaEnum = EidAlAdhaEnum.valueOf(vo.getGoodId());
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the isGcc flag; a decode failure also returns false, so callers cannot tell a failed
     * parse from a false flag.
     */
    public static boolean parseGccChange(ByteString data) {
        try {
            PbGameBroadcast.GameGccChangeNty nty = PbGameBroadcast.GameGccChangeNty.parseFrom(data);
            return nty.getIsGcc();
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * uid and uName describe the giver, bid and bName the receiver; the goods id is mapped to a
     * FlowerGoodsType.
     */
    private static RoomGiveGoodsBean parseGiveGift(ByteString data) {
        try {
            PbGameBroadcast.GameRoomGiveGiftNty vo = PbGameBroadcast.GameRoomGiveGiftNty.parseFrom(data);
            RoomGiveGoodsBean bean = new RoomGiveGoodsBean();
            bean.uid = vo.getUid();
            bean.bid = vo.getBid();
            bean.bName = vo.getBNickname();
            bean.uName = vo.getUNickname();
            bean.count = vo.getQuantity();
            bean.type = FlowerGoodsType.valueOf(vo.getGoodsId());
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the added time, user fields and icon, and maps the goods id to a GoodsType.
     */
    private static RoomGoodsConsumeBean parseGoodsConsume(ByteString data) {
        try {
            PbGameBroadcast.GameRoomGoodsConsumeNty pbVo = PbGameBroadcast.GameRoomGoodsConsumeNty.parseFrom(data);
            RoomGoodsConsumeBean bean = new RoomGoodsConsumeBean();
            bean.addTime = pbVo.getAddTime();
            bean.uid = pbVo.getUin();
            bean.nickName = pbVo.getNickname();
            bean.icon = pbVo.getIcon();
            bean.type = GoodsType.valueOf(pbVo.getGoodId());
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The bean is created before decoding, but on failure the catch still returns null rather than
     * the empty bean.
     */
    private static RoomGoodsIsDueBean parseGoodsRenew(ByteString data) {
        try {
            RoomGoodsIsDueBean bean = new RoomGoodsIsDueBean();
            PbGameBroadcast.GameItemRenewNty nty = PbGameBroadcast.GameItemRenewNty.parseFrom(data);
            // The showRenew flag is stored as goodsLessThan72Hours next to the goods type.
            bean.goodsLessThan72Hours = nty.getShowRenew();
            bean.type = GoodsType.valueOf(nty.getGoodsId());
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The B-prefixed fields describe the kicked user, U the kicker and S the shield holder; two
     * optional JSON strings add the card details.
     */
    private static KickPeopleWithShieldGuardBean parseKickWithShieldGuard(ByteString data) {
        try {
            PbGameBroadcast.GameRoomShieldConsumeNty nty = PbGameBroadcast.GameRoomShieldConsumeNty.parseFrom(data);
            KickPeopleWithShieldGuardBean bean = new KickPeopleWithShieldGuardBean();
            bean.kickType = KickType.valueOf(nty.getType());
            bean.firstRound = nty.getFirstRound();
            bean.bName = nty.getBNickname();
            bean.bUid = nty.getBid();
            bean.bAvatar = nty.getBAvatar();
            bean.uUid = nty.getUid();
            bean.uName = nty.getUNickname();
            bean.uAvatar = nty.getUAvatar();
            bean.sName = nty.getSNickname();
            bean.sUid = nty.getSid();
            bean.sAvatar = nty.getSAvatar();
            bean.coins = nty.getCoins();
            bean.isRebound = nty.getRebound();
            // The shield JSON is read only when it is not blank; it holds category, guardOrShield
            // and pic.
            if (ObjectUtils.isNotBlank(nty.getShield())) {
                JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(nty.getShield());
                int category = jsonObjectWrapper.getInt("category");
                int guardOrShield = jsonObjectWrapper.getInt("guardOrShield");
                String icon = jsonObjectWrapper.getString("pic");
                // category picks REBOUND or TRAP and guardOrShield picks the label; a REBOUND
                // category with the SHIELD value gives SHIELD and the rebound-shield text.
                if (WeaponType.REBOUND.value() == category) {
                    if (GuardOrShield.GUARD.value() == guardOrShield) {
                        bean.guardOrShield = GuardOrShield.GUARD;
                        bean.shieldName = ResUtils.getStringOrEmpty(R.string.string_rebound_guard);
                    } else if (GuardOrShield.SHIELD.value() == guardOrShield) {
                        bean.guardOrShield = GuardOrShield.SHIELD;
                        bean.shieldName = ResUtils.getStringOrEmpty(R.string.string_rebound_shield);
                    }
                    //设置卡的类型
                    bean.weaponType = WeaponType.REBOUND;
                } else if (WeaponType.TRAP.value() == category) {
                    if (GuardOrShield.GUARD.value() == guardOrShield) {
                        bean.guardOrShield = GuardOrShield.GUARD;
                        bean.shieldName = ResUtils.getStringOrEmpty(R.string.string_trap_guard);
                    } else if (GuardOrShield.SHIELD.value() == guardOrShield) {
                        bean.guardOrShield = GuardOrShield.SHIELD;
                        bean.shieldName = ResUtils.getStringOrEmpty(R.string.string_trap_shield);
                    }
                    //设置卡的类型
                    bean.weaponType = WeaponType.TRAP;
                }
                // picPath is set from pic even when category matches neither weapon type, so an
                // unknown category still keeps the icon.
                bean.picPath = icon;
            }
            // Only guardOrShield is read from the attack-shield JSON: GUARD gives the
            // rebound-guard text, and any other value gives the rebound-shield text.
            if (ObjectUtils.isNotBlank(nty.getAttackShield())) {
                JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(nty.getAttackShield());
                int guardOrShield = jsonObjectWrapper.getInt("guardOrShield");
                if (GuardOrShield.GUARD.value() == guardOrShield) {
                    bean.attackTypeName = ResUtils.getStringOrEmpty(R.string.string_rebound_guard);
                } else {
                    bean.attackTypeName = ResUtils.getStringOrEmpty(R.string.string_rebound_shield);
                }
            }
            // Blood cost, remaining blood and the kick-out flag come from the notification whether
            // or not any shield JSON was present.
            bean.costBlood = nty.getBloodCost();
            bean.remainderBlood = nty.getBloodRemain();
            bean.kickOut = nty.getKickout();

            // Only an attack type of exactly 1 marks a rebound kick-out; any other value sets
            // isReboundKickOut to false.
            if (nty.getAttackType() == 1) {
                bean.isReboundKickOut = true;
            } else {
                bean.isReboundKickOut = false;
            }
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The number of viruses killed becomes count, next to the user and the goods id and icon.
     */
    public static KickVirusRsp parseKillVirus(ByteString data) {
        try {
            PbGameBroadcast.GameRamadanKillVirusNty vo = PbGameBroadcast.GameRamadanKillVirusNty.parseFrom(data);
            KickVirusRsp bean = new KickVirusRsp();
            bean.count = vo.getKillVirusCount();
            bean.name = vo.getNickname();
            bean.uid = vo.getUid();
            bean.goodsId = vo.getGoodsid();
            bean.goodsImg = vo.getGoodsIcon();
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For type 1, both text fields are JSON with "ar" and "en" keys; for any other type they are
     * used as plain text.
     */
    private static TopTopMsgBean parseTopTopMsg(ByteString data) {
        try {
            PbGameBroadcast.MsgTypeGameRoomToptopNty vo = PbGameBroadcast.MsgTypeGameRoomToptopNty.parseFrom(data);
            TopTopMsgBean bean = new TopTopMsgBean();
            bean.nickname = vo.getNickname();
            bean.type = vo.getType();
            bean.uid = vo.getUin();
            if (bean.type == 1) {
                JsonObjectWrapper toptopMsgStr = new JsonObjectWrapper(vo.getToptopMsgStr());
                JsonObjectWrapper clickStr = new JsonObjectWrapper(vo.getClickStr());
                // A right-to-left layout in the application context selects the "ar" strings,
                // otherwise "en" is used; for example, an English layout reads toptopMsgStr's "en"
                // value.
                if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())) {
                    bean.toptopText = toptopMsgStr.getString("ar");
                    bean.clickStr = clickStr.getString("ar");
                } else {
                    bean.toptopText = toptopMsgStr.getString("en");
                    bean.clickStr = clickStr.getString("en");
                }
            } else {
                bean.toptopText = vo.getToptopMsgStr();
                bean.clickStr = vo.getClickStr();
            }
            // The numeric gender is mapped through Gendar.valueOf for both branches.
            bean.gendar = Gendar.valueOf(vo.getGendar());

            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the end-of-round virus totals: country code and flag URL, the user's own and the
     * total kill counts, the time span and the virus count.
     */
    public static GameRoomSnatchVirusEndResp parseVirusSprinkleEnd(ByteString data) {
        try {
            PbGameBroadcast.GameRamadanFlutterVirusEndNty vo = PbGameBroadcast.GameRamadanFlutterVirusEndNty.parseFrom(data);
            GameRoomSnatchVirusEndResp bean = new GameRoomSnatchVirusEndResp();
            bean.countryCode = vo.getCountryCode();
            bean.CountryFlag = vo.getCountryFlagUrl();
            bean.myKillVirusCount = vo.getMyKillVirusCount();
            bean.timeSpan = vo.getTimeSpan();
            bean.totalKillVirusCount = vo.getTotalKillVirusCount();
            bean.virusCount = vo.getVirusCount();
            return bean;
        } catch (Throwable e) {
            SocketLog.e(e);
            e.printStackTrace();
        }
        return null;
    }

}
