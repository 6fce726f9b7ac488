/*
 * Keeps one shared record of the user's game room state and turns pushed notices into room
 * messages. The state is written by callers through the setter and reset, and read by isGaming and
 * dispatch. Each of the three dispatchGameMsg overloads and postGameMsg goes through dispatch,
 * which maps the notice type and builds a GameMsgEntity for the current room id. It then sends
 * that entity as a LIVE_MSG_RECEIVED socket event. The value dispatch returns depends on the room
 * state at the moment the notice arrives, so the order of state changes and notices matters.
 */
package com.game.ui;

import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;
import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.md.sso.GameNotifyType;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.vo.newmsg.TalkType;

import app.pref.GameUserPref;
import app.util.ObjectUtils;

/**
 * Where the user is in the game room flow (loading, room shown, room hidden, or none), and the
 * way pushed notices reach the open room: each becomes a room message of the matching type whose
 * content is the GameNotifyMsg, handed to the room as a received room message.
 */
public enum GameRoomStateUtils {
    /**
     * The single enum constant is the one shared instance; every caller reads and writes the same
     * gameRoomState.
     */
    INSTANCE;

    public enum GameRoomState {
        STATE_NONE,
        STATE_LOAD,
        STATE_SHOW,
        STATE_HIDE
    }

    /**
     * Volatile so a state written on one thread is seen by later reads on another; set and reset
     * are plain writes with no check of the previous state.
     */
    private volatile GameRoomState gameRoomState = GameRoomState.STATE_NONE;

    public GameRoomState getGameRoomState() {
        return gameRoomState;
    }

    /**
     * Any state may follow any other; nothing here enforces the load, show, hide order.
     */
    public void setGameRoomState(GameRoomState gameRoomState) {
        this.gameRoomState = gameRoomState;
    }

    public void resetGameRoomState() {
        this.gameRoomState = GameRoomState.STATE_NONE;
    }

    /**
     * Matching a room, or in a room whether shown or not.
     */
    public boolean isGaming() {
        return GameRoomState.STATE_NONE != gameRoomState;
    }

    public boolean dispatchGameMsg(Object extendInfo, long uid, String name, String fid, GameNotifyType notifyType) {
        return dispatch(new GameNotifyMsg(uid, name, notifyType, extendInfo));
    }

    public boolean dispatchGameMsg(Object extendInfo, long uid, String name, GameNotifyType notifyType) {
        return dispatch(new GameNotifyMsg(uid, name, notifyType, extendInfo));
    }

    /**
     * roomId and isBlock are set on the notice before dispatch, so the room receives them inside
     * the message content.
     */
    public boolean dispatchGameMsg(Object extendInfo, long uid, long roomId, boolean isBlock, String name, GameNotifyType notifyType) {
        GameNotifyMsg notifyMsg = new GameNotifyMsg(uid, name, notifyType, extendInfo);
        notifyMsg.roomId = roomId;
        notifyMsg.isBlock = isBlock;
        return dispatch(notifyMsg);
    }

    /**
     * The notification flag returned by dispatch is dropped here.
     */
    public void postGameMsg(GameNotifyMsg notifyMsg) {
        dispatch(notifyMsg);
    }

    /**
     * Returns whether a system notification should still be shown: only while the room is hidden,
     * or when the notice has no room message type.
     */
    private boolean dispatch(GameNotifyMsg notifyMsg) {
        // Unmapped or null types stop here: nothing is sent and true is returned, so the caller
        // may still show its own notification.
        GameMsgType msgType = toGameMsgType(notifyMsg.notifyType);
        if (GameMsgType.LIVE_UNKNOWN == msgType) {
            return true;
        }
        GameMsgEntity msgEntity = new GameMsgEntity();
        Long roomId = GameUserPref.getCurrentRoomId();
        // With no current room id stored the message goes to conversation 0.
        msgEntity.convId = ObjectUtils.isNull(roomId) ? 0 : roomId;
        msgEntity.fromId = notifyMsg.uid;
        msgEntity.fromName = ObjectUtils.nullToEmpty(notifyMsg.name);
        msgEntity.talkType = TalkType.LIVETALK;
        msgEntity.timestamp = System.currentTimeMillis();
        msgEntity.msgType = msgType;
        msgEntity.content = notifyMsg;
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LIVE_MSG_RECEIVED, msgEntity);
        // For example, a NOTIFY_LINK notice while the room is STATE_SHOW is sent as
        // PASS_THROUGH_TEXT_MSG and returns false.
        return GameRoomState.STATE_HIDE == gameRoomState;
    }

    private static GameMsgType toGameMsgType(GameNotifyType notifyType) {
        // Checked first because a switch on a null enum throws NullPointerException.
        if (ObjectUtils.isNull(notifyType)) {
            return GameMsgType.LIVE_UNKNOWN;
        }
        switch (notifyType) {
            case NOTIFY_FRIEND_APPLY:
                return GameMsgType.GAME_FRIENDS_APPLY;
            case NOTIFY_FRIEND_AGREE:
                return GameMsgType.GAME_FRIENDS_AGREE;
            case NOTIFY_FRIEND_APPLY_FRIEND_COUNT_ZERO:
                return GameMsgType.NOTIFY_FRIEND_APPLY_FRIEND_COUNT_ZERO;
            case NOTIFY_LINK:
                return GameMsgType.PASS_THROUGH_TEXT_MSG;
            case NOTIFY_GAME_ROOM_BLOCK_MSG:
                return GameMsgType.GAME_ROOM_BE_BLOCKED;
            case NOTIFY_ROOM_PROP_REWARD_COINS:
                return GameMsgType.ROOM_PROP_VICTORY_REWARD_COINS;
            case NOTIFY_ROOM_PROP_CHANGE:
                return GameMsgType.ROOM_PROP_CHANGE;
            case NOTIFY_ROOM_PROP_CHANGE_ROOM:
                return GameMsgType.ROOM_PROP_CHANGE_ROOM;
            case NOTIFY_ROOM_PROP_GUIDE:
                return GameMsgType.ROOM_PROP_GUIDE;
            case NOTIFY_SHIELD_PROTECT_IN_ROOM:
                return GameMsgType.ROOM_SHIELD_OR_GUARD_PROTECT;
            case NOTIFY_ADD_OIL_IN_ROOM:
                return GameMsgType.NOTIFY_ADD_OIL_IN_ROOM;
            case NOTIFY_GIVE_GOODS_IN_ROOM:
                return GameMsgType.ROOM_GIVE_GOODS;
            // Any notice type not listed above falls back to LIVE_UNKNOWN, which dispatch treats
            // as not sendable.
            default:
                return GameMsgType.LIVE_UNKNOWN;
        }
    }
}
