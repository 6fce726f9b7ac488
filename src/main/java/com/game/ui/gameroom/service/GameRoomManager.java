/*
 * Holds the client's state for the game room it is in: one shared instance keeps the current room
 * identity and game type, the user ids in the room and a separate set of special user ids. setRoom
 * must come before heartbeats or messages, because each of those first checks for an identity with
 * a nonzero room id; reset leaves the room on the server and clears everything. Outgoing chat is
 * built by GameMsgFactory, encoded and written to the socket connection, with the outcome
 * broadcast as MicoSocketManager events. Incoming room messages are filtered by room id, given
 * type-specific handling and then forwarded to the UI.
 */
package com.game.ui.gameroom.service;

import app.pref.GameActivityPref;
import app.game.net.GameRoomRequests;
import app.game.download.GiftAnimationManager;

import base.common.app.AppInfoUtils;
import base.sys.utils.MeUserCache;

import com.game.friends.android.R;
import com.game.model.goods.RoomHeadframeChangeBean;
import com.game.model.room.GameRoomIdentity;
import com.game.model.user.GameUserInfo;
import com.game.msg.GameMsgEncoder;
import com.game.msg.GameMsgFactory;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEndNty;
import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgTextEntity;
import com.game.net.rspmodel.KickOutFromRoomRsp;
import com.game.net.rspmodel.KickVirusRsp;
import com.game.sys.filter.SensitiveWordFilter;
import com.game.util.log.GameLogger;
import com.lanvalix.common.logger.SocketLog;
import com.lanvalix.data.model.GameType;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.newmsg.MsgRspEntity;
import com.lanvalix.api.StatPointRequests;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.sys.outpage.AppLinkLogger;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.utils.StatsLogger;

import java.util.HashSet;

import app.util.ObjectUtils;

import syncbox.micosocket.ConnectionsManager;
import syncbox.micosocket.sdk.data.MicoReason;
import syncbox.micosocket.sdk.tcp.listener.OnSendMessageListener;
import syncbox.sys.net.ConnectionHelper;

public class GameRoomManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile GameRoomManager instance;

    /**
     * Created lazily by the first add and set back to null by reset, so every reader treats null
     * as empty.
     */
    private HashSet<Long> userIds;
    /**
     * 房间内的特殊用户
     */
    private HashSet<Long> specialUserIds;

    /**
     * 当前房间的标识
     */
    private GameRoomIdentity roomIdentity;
    /**
     * Stays NotSupport until setRoom; it is stamped into every message the send methods build.
     */
    private GameType gameType = GameType.NotSupport;
    /**
     * Only stored and returned through setSequence and getSequence; no method here uses it.
     */
    private long sequence;

    private GameRoomManager() {
    }

    /**
     * The unlocked check skips the lock once the instance exists; the second check, under the
     * lock, stops two threads that both saw null from each creating one.
     */
    public static GameRoomManager getInstance() {
        if (instance == null) {
            synchronized (GameRoomManager.class) {
                if (instance == null) {
                    instance = new GameRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Invalid means absent or roomId 0; heartbeats and every send stop on it.
     */
    private boolean isIdentityInvalid() {
        if (ObjectUtils.isNull(roomIdentity)) {
            return true;
        }

        if (roomIdentity.roomId == 0)
            return true;

        return false;
    }

    private void clearIdentity() {
        this.roomIdentity = null;
    }

    /**
     * Refreshes this client's presence in the current room (the room heartbeat); nothing is sent
     * without a valid room.
     */
    public void enterRoom() {
        if (isIdentityInvalid()) {
            return;
        }
        GameRoomRequests.sendHeartbeat(roomIdentity);
    }

    /**
     * No validation: a null or zero-room identity is stored as given and simply turns later sends
     * into no-ops.
     */
    public void setRoom(GameRoomIdentity gameRoomIdentity, GameType gameType) {
        this.roomIdentity = gameRoomIdentity;
        this.gameType = gameType;
    }

    public long getSequence() {
        return sequence;
    }

    /**
     * Returns a fresh copy, or a new empty set when none exists, so callers can change the result
     * without touching the room's set.
     */
    public HashSet<Long> getUserIds() {
        if (ObjectUtils.isNotEmptyCollection(userIds)) {
            return new HashSet<>(userIds);
        }
        return new HashSet<>();
    }

    public boolean containsUserId(long userId) {
        boolean containsUserId = false;
        if (ObjectUtils.isNotNull(this.userIds)) {
            containsUserId = this.userIds.contains(userId);
        }
        return containsUserId;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    /**
     * "[]" is what an empty HashSet prints, so the output looks the same whether the set is null
     * or empty.
     */
    public String describeUserIds() {
        if (ObjectUtils.isNotNull(userIds)) {
            return userIds.toString();
        }
        return "[]";
    }

    public void addUserId(long userId) {
        // Zero ids are ignored; duplicates are absorbed by the set.
        if (ObjectUtils.isZeroLong(userId)) {
            return;
        }

        if (ObjectUtils.isNull(userIds)) {
            userIds = new HashSet<>();
        }

        this.userIds.add(userId);
    }

    /**
     * Sends the same heartbeat as enterRoom, under the same guard.
     */
    public void requestGameRoom() {
        if (isIdentityInvalid()) {
            return;
        }
        GameRoomRequests.sendHeartbeat(roomIdentity);
    }

    public void addUser(GameUserInfo user) {
        // Unlike addUserId, a zero uid is not filtered here.
        if (ObjectUtils.isNotNull(user)) {
            if (ObjectUtils.isNull(userIds)) {
                userIds = new HashSet<>();
            }
            userIds.add(user.uid);
        }
    }

    /**
     * The leave request is sent before clearIdentity because it needs the identity; afterwards
     * every send and heartbeat is a no-op until setRoom is called again.
     */
    public void reset() {
        if (ObjectUtils.isNotNull(roomIdentity)) {
            GameRoomRequests.leaveGameRoom("", roomIdentity , false);
        }

        if (ObjectUtils.isNotNull(userIds)) {
            userIds.clear();
            userIds = null;
        }

        if (ObjectUtils.isNotNull(specialUserIds)) {
            specialUserIds.clear();
            specialUserIds = null;
        }

        clearIdentity();
    }

    /**
     * 移除特殊用户
     */
    public void removeSpecialUserId(long userId) {
        // Zero ids and a never-created set return early.
        if (ObjectUtils.isZeroLong(userId) || ObjectUtils.isNull(this.specialUserIds)) {
            return;
        }
        this.specialUserIds.remove(userId);
    }

    public void removeUser(GameUserInfo user) {
        if (ObjectUtils.isNull(user) || ObjectUtils.isNull(userIds)) {
            return;
        }
        userIds.remove(user.uid);
    }

    public boolean containsUser(GameUserInfo user) {
        if (ObjectUtils.isNull(user) || ObjectUtils.isNull(userIds)) {
            return false;
        }

        return userIds.contains(user.uid);
    }

    /**
     * 添加特殊用户
     */
    public void addSpecialUserId(long userId) {
        if (ObjectUtils.isZeroLong(userId)) {
            return;
        }

        if (ObjectUtils.isNull(specialUserIds)) {
            this.specialUserIds = new HashSet<>();
        }
        this.specialUserIds.add(userId);
    }

    /**
     * 包含指定的用户
     */
    public boolean containsSpecialUserId(long userId) {
        boolean containsUserId = false;
        if (ObjectUtils.isNotNull(this.specialUserIds)) {
            containsUserId = this.specialUserIds.contains(userId);
        }
        return containsUserId;
    }

    /**
     * A message belongs here only when its convId equals the current roomId; with no identity, no
     * message does.
     */
    private boolean isCurrentRoomMsg(GameMsgEntity entity) {
        if (ObjectUtils.isNull(roomIdentity)) {
            return false;
        }

        if (entity.convId == roomIdentity.roomId) {
            return true;
        } else {
            return false;
        }
    }

    private void sendToServer(final GameMsgEntity gameMsgEntity) {
        if (isIdentityInvalid() || ObjectUtils.isNull(gameMsgEntity)) {
            return;
        }

        // The entity is encoded to protobuf bytes and sent under the fixed command id given to
        // with().
        byte[] gamePbData = GameMsgEncoder.encode(gameMsgEntity).toByteArray();
        ConnectionsManager.getInstance().with(2162699)
                .buffer(gamePbData)
                .loadSendListener(new OnSendMessageListener() {
                    @Override
                    public void onError(MicoReason reason) {
                        SocketLog.d("GameRoom发送消息失败：" + reason.toString());
                        GameRoomManager.getInstance().checkConnection();
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LIVE_SEND_MSG_ERROR, gameMsgEntity);
                    }

                    @Override
                    public void onSuccess(byte[] rspData) {
                        // A reply counts as success only if it parses and carries a header;
                        // anything else is broadcast as an error, just like a failed send.
                        MsgRspEntity rspEntity = Pb2Javabean.toMsgSendRspEntity(rspData);
                        if (ObjectUtils.isNotNull(rspEntity) && ObjectUtils.isNotNull(rspEntity.rspHeadEntity)) {
                            SocketLog.d("GameRoom发送消息回包：" + rspEntity.toString());
                            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LIVE_SEND_MSG_SUCC, rspEntity, gameMsgEntity);
                        } else {
                            SocketLog.d("GameRoom发送消息错误");
                            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LIVE_SEND_MSG_ERROR, gameMsgEntity);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        SocketLog.d("GameRoom发送消息失败 onTimeOut");
                        GameRoomManager.getInstance().checkConnection();
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LIVE_SEND_MSG_ERROR, gameMsgEntity);
                    }
                }).start();
    }

    /**
     * 处理收到的房间消息，非当前房间的消息会退出对应房间
     */
    public void handleRoomMessage(final GameMsgEntity msgEntity) {
        // Foreign messages are neither handled nor forwarded; the client asks to leave the room
        // they came from, e.g. with roomId 100 a message with convId 205 triggers a leave for room
        // 205.
        if (!isCurrentRoomMsg(msgEntity)) {
            GameLogger.d("收到非当前游戏房间消息：" + msgEntity.toString());
            new GameRoomIdentity();
            GameRoomRequests.leaveGameRoom("",GameRoomIdentity.buildGameRoomIdentity(msgEntity.convId), false);
            return;
        }

        // Type-specific side effects run first; every message that passes the room check is
        // forwarded at the end, whatever its type.
        if (GameMsgType.GAME_END == msgEntity.msgType) {
            if (msgEntity.content instanceof GameMsgEndNty) {
                GameMsgEndNty vo = (GameMsgEndNty) msgEntity.content;
                // The collect flag is set on the entity only when the message asks for it and the
                // main activity entry exists, so the UI sees it through the forwarded entity.
                if (ObjectUtils.isNotNull(vo) && vo.isShowVideoCollect() && GameActivityPref.hasMainActivityEntry()) {
                    GameActivityPref.markVideoPref();
                    vo.isShowVideoCollectView = true;
                    GameLogger.d("GAME_END GameActivityPref.saveShowCollectVideo():" + GameActivityPref.hasVideoActivity());
                }
                // An upgrade block for this user triggers a reload of the own profile.
                if (ObjectUtils.isNotNull(vo.meGameUpgradeInfo)) {
                    //更新自己用户的基本信息
                    GameLogger.d("游戏升级同步自己的profile信息");
                    UserProfileRequests.loadUserProfile("", MeService.getMeUid());
                }
            }
        } else if (GameMsgType.ROOM_KICK_OUT == msgEntity.msgType) {
            if (msgEntity.content instanceof KickOutFromRoomRsp) {
                KickOutFromRoomRsp vo = (KickOutFromRoomRsp) msgEntity.content;
                // The toast appears only when the kicked user is this client.
                if (vo.toUin == MeService.getMeUid()) {
                    GameLogger.d("kickOutPeople", "被踢 " + vo.fromUin + "了");
                    ToastUtils.show(R.string.string_be_kicked_out_tips);
                }
            }
        } else if (GameMsgType.HEAD_FRAME_CHANGE == msgEntity.msgType) {
            if (msgEntity.content instanceof RoomHeadframeChangeBean) {
                RoomHeadframeChangeBean bean = (RoomHeadframeChangeBean) msgEntity.content;
                // Only this user's own frame change updates the local cache.
                if (MeService.isMe(bean.uid)) {
                    MeUserCache.setHeadframeFid(bean.headframeFid);
                }
            }
        } else if (GameMsgType.LIVE_PLAIN_TEXT == msgEntity.msgType) {
            GameMsgTextEntity textEntity = (GameMsgTextEntity) msgEntity.content;
            // A welcome text addressed to this user reports a stat.
            if (textEntity.isWelcomeMsg && MeService.isMe(textEntity.toUid)) {
                StatPointRequests.reportOtherStat();
            }
        } else if (GameMsgType.ROOM_SPRINKLE_KILL_VIRUS == msgEntity.msgType) {
            if (msgEntity.content instanceof KickVirusRsp) {
                KickVirusRsp rsp = (KickVirusRsp) msgEntity.content;
                // Plays the gift animation for the goods id, passing the message timestamp along.
                GiftAnimationManager.playGiftByGoodsId(msgEntity.timestamp, rsp.goodsId);
            }
        }

        // 发送房间消息到UI
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LIVE_MSG_RECEIVED, msgEntity);
    }

    public void checkConnection() {
        int connectionState = ConnectionsManager.getInstance().getConnectionState();
        // Any state other than 0 is logged and triggers a reconnect with the application context;
        // the send callbacks call this after failures and timeouts.
        if (connectionState != 0) {
            AppLinkLogger.logAppLink("checkConnectionManger not ConnectionStateConnected");
            ConnectionHelper.reconnect(AppInfoUtils.getAppContext());
        }
    }

    public String sendFilteredText(final long toUid, String text, final boolean onLook, final boolean isWelcomeMsg, final long friendUid) {
        // The masked text is returned to the caller whether or not anything is sent.
        final String verifiedMsgText = SensitiveWordFilter.maskSensitive(text);
        if (ObjectUtils.isBlank(verifiedMsgText)) {
            sendGameMessage(toUid, text, onLook, false, "", isWelcomeMsg, friendUid);
        }
        return verifiedMsgText;
    }

    /**
     * 向房间内发送消息
     */
    public void sendGameMessage(final long toUid, String content, final boolean onLook,
                                final boolean isSpceial, final String userName,
                                final boolean isWelcomeMsg, final long friendUid) {
        // An invalid room or blank content returns before any stat is logged.
        if (isIdentityInvalid() || ObjectUtils.isBlank(content)) {
            return;
        }

        // The welcome path logs the click event and reports a stat for friendUid before the
        // message is built.
        if (isWelcomeMsg) {
            StatsLogger.logEvent("click_new_user_welcome");
            StatPointRequests.reportOtherStatByUid(friendUid);
        }

        GameMsgEntity gameMsgEntity = GameMsgFactory.createPlainTextMsg(toUid, content, onLook, gameType, isSpceial, userName, isWelcomeMsg, friendUid);
        GameLogger.d("sendMsg, isOnLook:" + onLook + ",gameMsgEntity:" + gameMsgEntity.toString());
        sendToServer(gameMsgEntity);
    }

    /**
     * 向房间内发送消息
     */
    public void sendUserMessage(final long toUid, String content, String nickName, int relation) {
        // Same guard and send path as sendGameMessage, but the message comes from createToptopMsg
        // with the nickname, relation and own gender.
        if (isIdentityInvalid() || ObjectUtils.isBlank(content)) {
            return;
        }
        GameMsgEntity gameMsgEntity = GameMsgFactory.createToptopMsg(toUid, content, nickName, gameType, relation, MeService.getMeGendar());
        GameLogger.d("sendMsg gameMsgEntity:" + gameMsgEntity.toString());
        sendToServer(gameMsgEntity);
    }
}
