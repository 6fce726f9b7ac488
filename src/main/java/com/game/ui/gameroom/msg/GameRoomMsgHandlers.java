package com.game.ui.gameroom.msg;

import app.util.ObjectUtils;
import com.game.model.room.GameSeatInfo;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgMicOnOffNty;
import com.game.msg.model.GameMsgSeatOnOffNty;
import com.game.msg.model.GameMsgTextEntity;
import com.game.util.log.GameLogger;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.PrivateChatRoomUserLayout;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.micosocket.MicoSocketManager.MicoSocketListener;
import com.lanvalix.model.service.MeService;

/**
 * 注册房间消息处理器
 *
 */
public class GameRoomMsgHandlers {

    /**
     * 主消息处理句柄注册
     */
    public static void registerMainHandlers(MicoSocketListener listener) {
        // Each call subscribes the same listener to one message type, and the listener only
        // receives the types added here or in registerExtraHandlers. Every type added here needs a
        // matching removal in unregisterMainHandlers, or the listener stays attached after
        // teardown.
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.l);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.m);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.k);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.n);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.o);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.p);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.q);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.r);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.s);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.f);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.v);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.w);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.i_4);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.j);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.t);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.u);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.x);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.K1);

    }

    /**
     * 扩展消息注册
     */
    public static void registerExtraHandlers
    (MicoSocketListener listener) {
        // Every type added in this method needs a matching removal in unregisterExtraHandlers, or
        // the listener keeps receiving that type after unregistering.
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.y);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.z);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.A);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.B);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.h);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.D);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.E);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.G);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.I);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.H);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.K);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.M);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.O);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.Q);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.S);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.R);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.T);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.V);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.X);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.Z);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.b0);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.c0);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.d0);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.f0);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.l1);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.n1);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.q1);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.p1);
        // Chaining works because addListener returns the manager itself. A type missing from this
        // chain or the calls above it is never delivered to this listener.
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.v1)
                .addListener(listener, MicoSocketManager.z1)
                .addListener(listener, MicoSocketManager.y1)
                .addListener(listener, MicoSocketManager.i0)
                .addListener(listener, MicoSocketManager.k0)
                .addListener(listener, MicoSocketManager.m0)
                .addListener(listener, MicoSocketManager.p0)
                .addListener(listener, MicoSocketManager.A1)
                .addListener(listener, MicoSocketManager.C1)
                .addListener(listener, MicoSocketManager.q0)
                .addListener(listener, MicoSocketManager.r0)
                .addListener(listener, MicoSocketManager.t0)
                .addListener(listener, MicoSocketManager.v0)
                .addListener(listener, MicoSocketManager.x0)
                .addListener(listener, MicoSocketManager.A0)
                .addListener(listener, MicoSocketManager.F0)
                .addListener(listener, MicoSocketManager.D0)
                .addListener(listener, MicoSocketManager.G0)
                .addListener(listener, MicoSocketManager.E0)
                .addListener(listener, MicoSocketManager.H0)

                .addListener(listener, MicoSocketManager.K0)
                .addListener(listener, MicoSocketManager.M0)
                .addListener(listener, MicoSocketManager.O0)
                .addListener(listener, MicoSocketManager.P0)
                .addListener(listener, MicoSocketManager.R0)
                .addListener(listener, MicoSocketManager.T0)
                .addListener(listener, MicoSocketManager.X0)

                .addListener(listener, MicoSocketManager.V0)
                .addListener(listener, MicoSocketManager.Z0)
                .addListener(listener, MicoSocketManager.b1)
                .addListener(listener, MicoSocketManager.c1)
                .addListener(listener, MicoSocketManager.g1)
                .addListener(listener, MicoSocketManager.e1)
                .addListener(listener, MicoSocketManager.f1)
                .addListener(listener, MicoSocketManager.i1)
                .addListener(listener, MicoSocketManager.j1)
                .addListener(listener, MicoSocketManager.D1)
                .addListener(listener, MicoSocketManager.U0)
                .addListener(listener, MicoSocketManager.E1)
                .addListener(listener, MicoSocketManager.h1)
                .addListener(listener, MicoSocketManager.F1)
                .addListener(listener, MicoSocketManager.G1)
                .addListener(listener, MicoSocketManager.k1)
                .addListener(listener, MicoSocketManager.H1)
                .addListener(listener, MicoSocketManager.I1)
                .addListener(listener, MicoSocketManager.J1)
                .addListener(listener, MicoSocketManager.M1)
                .addListener(listener, MicoSocketManager.N1)
                .addListener(listener, MicoSocketManager.P1)
                .addListener(listener, MicoSocketManager.Q1)
                .addListener(listener, MicoSocketManager.R1)
                .addListener(listener, MicoSocketManager.V1)
                .addListener(listener, MicoSocketManager.O1)
                .addListener(listener, MicoSocketManager.T1);
    }

    /**
     * 反注册主消息处理句柄
     */
    public static void unregisterMainHandlers(MicoSocketListener listener) {
        // This list mirrors registerMainHandlers type for type. When a type is added or dropped
        // there, change it here too.
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.l);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.m);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.k);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.n);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.o);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.p);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.q);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.r);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.s);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.f);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.v);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.w);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.i_4);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.j);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.t);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.u);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.x);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.K1);



    }

    /**
     * 反注册扩展消息处理句柄
     */
    public static void unregisterExtraHandlers(MicoSocketListener listener) {
        // Each type subscribed in registerExtraHandlers must be removed somewhere in this method.
        // The order of removal differs from the order of registration.
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.X);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.V);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.T);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.y);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.z);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.A);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.B);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.h);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.D);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.E);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.G);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.I);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.H);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.K);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.M);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.O);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.Q);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.S);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.R);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.Z);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.b0);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.c0);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.d0);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.f0);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.l1);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.q1);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.p1);

        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.v1);

        // removeListener returns the manager, which is what lets the remaining removals chain on
        // one statement.
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.n1)
                .removeListener(listener, MicoSocketManager.z1)
                .removeListener(listener, MicoSocketManager.y1)
                .removeListener(listener, MicoSocketManager.i0)
                .removeListener(listener, MicoSocketManager.k0)
                .removeListener(listener, MicoSocketManager.m0)
                .removeListener(listener, MicoSocketManager.p0)
                .removeListener(listener, MicoSocketManager.A1)
                .removeListener(listener, MicoSocketManager.C1)
                .removeListener(listener, MicoSocketManager.q0)
                .removeListener(listener, MicoSocketManager.r0)
                .removeListener(listener, MicoSocketManager.t0)
                .removeListener(listener, MicoSocketManager.v0)
                .removeListener(listener, MicoSocketManager.x0)
                .removeListener(listener, MicoSocketManager.A0)
                .removeListener(listener, MicoSocketManager.F0)
                .removeListener(listener, MicoSocketManager.E0)
                .removeListener(listener, MicoSocketManager.G0)
                .removeListener(listener, MicoSocketManager.H0)
                .removeListener(listener, MicoSocketManager.K0)
                .removeListener(listener, MicoSocketManager.M0)
                .removeListener(listener, MicoSocketManager.O0)
                .removeListener(listener, MicoSocketManager.Q0)
                .removeListener(listener, MicoSocketManager.P0)
                .removeListener(listener, MicoSocketManager.R0)
                .removeListener(listener, MicoSocketManager.T0)
                .removeListener(listener, MicoSocketManager.D0)
                .removeListener(listener, MicoSocketManager.X0)
                .removeListener(listener, MicoSocketManager.Z0)
                .removeListener(listener, MicoSocketManager.b1)
                .removeListener(listener, MicoSocketManager.c1)
                .removeListener(listener, MicoSocketManager.g1)
                .removeListener(listener, MicoSocketManager.e1)
                .removeListener(listener, MicoSocketManager.f1)
                .removeListener(listener, MicoSocketManager.i1)
                .removeListener(listener, MicoSocketManager.j1)
                .removeListener(listener, MicoSocketManager.D1)
                .removeListener(listener, MicoSocketManager.U0)
                .removeListener(listener, MicoSocketManager.E1)
                .removeListener(listener, MicoSocketManager.h1)
                .removeListener(listener, MicoSocketManager.F1)
                .removeListener(listener, MicoSocketManager.G1)
                .removeListener(listener, MicoSocketManager.k1)
                .removeListener(listener, MicoSocketManager.H1)
                .removeListener(listener, MicoSocketManager.I1)
                .removeListener(listener, MicoSocketManager.J1)
                .removeListener(listener, MicoSocketManager.V0)
                .removeListener(listener, MicoSocketManager.M1)
                .removeListener(listener, MicoSocketManager.N1)
                .removeListener(listener, MicoSocketManager.P1)
                .removeListener(listener, MicoSocketManager.Q1)
                .removeListener(listener, MicoSocketManager.R1)
                .removeListener(listener, MicoSocketManager.V1)
                .removeListener(listener, MicoSocketManager.T1)
                .removeListener(listener, MicoSocketManager.O1);
    }

    /**
     * 房间消息忽略规则
     */
    public static boolean isIgnorableMessage(GameMsgEntity gameMsgEntity) {
        // A null message counts as ignorable, so callers can skip it with the same check they use
        // for other filtered messages.
        if (null == gameMsgEntity) {
            return true;
        }

        // Unknown types are logged with their content and dropped, so no handler downstream has to
        // deal with LIVE_UNKNOWN.
        if (gameMsgEntity.msgType == GameMsgType.LIVE_UNKNOWN) {
            GameLogger.d("未知的游戏房间消息 : " + gameMsgEntity.toString());
            return true;
        }
        //过滤非强制显示的自己的发言内容
        if (gameMsgEntity.fromId == MeService.getMeUid()) {
            // The current user's own plain text is dropped by default, since it is already on
            // screen locally. It is kept only when the content is a GameMsgTextEntity with
            // forceShow set.
            if (gameMsgEntity.msgType == GameMsgType.LIVE_PLAIN_TEXT) {
                if (gameMsgEntity.content instanceof GameMsgTextEntity) {
                    GameMsgTextEntity msgTextEntity = (GameMsgTextEntity) gameMsgEntity.content;
                    return !msgTextEntity.forceShow;
                }
                // Own plain text whose content is not a GameMsgTextEntity cannot carry forceShow,
                // so it is logged and always ignored.
                GameLogger.d("recv ower text msg");
                return true;
            }
        }
        // Everything else is kept, including messages of any type from other users and the current
        // user's own messages of types other than LIVE_PLAIN_TEXT.
        return false;
    }

    /**
     * 座位上下处理
     */
    public static void handleSeatOnOff(GameMsgSeatOnOffNty seatOnOffNty, GameRoomUserLayout roomUserLayout, boolean isMe) {
        // If the notification or the layout is missing, the call does nothing. A seat message
        // arriving without a layout therefore changes nothing.
        if (ObjectUtils.isNull(seatOnOffNty) ||
                ObjectUtils.isNull(roomUserLayout)) {
            return;
        }

        // Taking a seat adds the user from the notification's own gameSeatInfo. The second
        // argument is always false for seat notifications handled here.
        if (seatOnOffNty.isSeat) {
            roomUserLayout.addGameRoomUser(seatOnOffNty.gameSeatInfo, false);
        } else {
            // The seat is looked up before the removal below, and the entry found there is written
            // back into the notification. Whoever uses the same notification object afterwards
            // sees the user who left, not only the seat number. If nothing is found at seatNum,
            // the notification keeps the gameSeatInfo it arrived with.
            GameSeatInfo seatInfo = roomUserLayout.findSeatUser(seatOnOffNty.seatNum);
            if (ObjectUtils.isNotNull(seatInfo)) {
                seatOnOffNty.gameSeatInfo = seatInfo;
            }
            // A departure by the current user leaves this layout untouched; only other users'
            // seats are removed here.
            if (!isMe) {
                roomUserLayout.removeGameRoomUser(seatOnOffNty.seatNum);
            }
        }
    }

    /**
     * 座位上下处理
     */
    public static void handleSeatOnOff(GameMsgSeatOnOffNty seatOnOffNty, PrivateChatRoomUserLayout roomUserLayout, boolean isMe) {
        // If the notification or the private chat layout is missing, the call returns without any
        // change.
        if (ObjectUtils.isNull(seatOnOffNty) ||
                ObjectUtils.isNull(roomUserLayout)) {
            return;
        }

        // The private chat layout takes only the seat info, with no second argument.
        if (seatOnOffNty.isSeat) {
            roomUserLayout.addGameRoomUser(seatOnOffNty.gameSeatInfo);
        } else {
            // Same order as the room variant: read the departing seat first, then remove it. The
            // notification then carries the layout's seat info when one exists at seatNum.
            GameSeatInfo seatInfo = roomUserLayout.findSeatUser(seatOnOffNty.seatNum);
            if (ObjectUtils.isNotNull(seatInfo)) {
                seatOnOffNty.gameSeatInfo = seatInfo;
            }
            // Own departure does not clear the seat in the private chat layout; only other users'
            // seats are removed.
            if (!isMe) {
                roomUserLayout.removeGameRoomUser(seatOnOffNty.seatNum);
            }
        }
    }

    /**
     * Mic changes are applied by user id rather than seat number. If the notification or the
     * layout is missing, the call returns without change.
     */
    public static void handleMicOnOff(GameMsgMicOnOffNty gameMsgMicOnOffNty, GameRoomUserLayout roomUserLayout) {
        if (ObjectUtils.isNull(gameMsgMicOnOffNty) ||
                ObjectUtils.isNull(roomUserLayout)) {
            return;
        }

        roomUserLayout.updateMicStatic(gameMsgMicOnOffNty.uid, gameMsgMicOnOffNty.isUp);
    }

    /**
     * Same as the room variant, for the private chat layout: the update is keyed by uid, and
     * missing input is a no-op.
     */
    public static void handleMicOnOff(GameMsgMicOnOffNty gameMsgMicOnOffNty, PrivateChatRoomUserLayout roomUserLayout) {
        if (ObjectUtils.isNull(gameMsgMicOnOffNty) ||
                ObjectUtils.isNull(roomUserLayout)) {
            return;
        }

        roomUserLayout.updateMicStatic(gameMsgMicOnOffNty.uid, gameMsgMicOnOffNty.isUp);
    }

}
