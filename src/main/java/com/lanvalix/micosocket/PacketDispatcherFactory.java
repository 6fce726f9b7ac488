package com.lanvalix.micosocket;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.game.msg.GameMsgParser;
import com.game.msg.model.GameMsgEntity;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;

import java.nio.charset.Charset;

import syncbox.micosocket.PacketDispatcherDelegate;

/**
 * Routes what the server pushes on its own (sequence 0) to the app: chat messages to the message
 * dispatcher, room messages to the room listeners, offline batches, JSON notifies and system
 * notifies; and tells the listeners about connection changes.
 */
public class PacketDispatcherFactory {

    /** A one-to-one chat message, body PbMessage.Msg. */
    public static final int CMD_CHAT_MSG_PUSH = 0x601;
    /** A room message, body PbMessage.Msg. */
    public static final int CMD_ROOM_MSG_PUSH = 0x602;
    /** Offline messages of one conversation, body as Pb2Javabean.toOfflineMsgEntity reads it. */
    public static final int CMD_OFFLINE_MSG_PUSH = 0x603;
    /** System notifies, body as Pb2Javabean.toMsgSysNotifys reads it. */
    public static final int CMD_SYS_NOTIFY_PUSH = 0x604;
    /** A JSON notify (game invites, friend applies, links), body UTF-8 JSON for PushNotifyHandler. */
    public static final int CMD_JSON_NOTIFY_PUSH = 0x605;

    public static PacketDispatcherDelegate create() {
        PacketDispatcherDelegate delegate = new PacketDispatcherDelegate() {
            @Override
            public void onPacketReceived(int cmdId, byte[] data) {
                dispatch(cmdId, data);
            }

            @Override
            public void onConnectionStateChanged(int state) {
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SOCKET_CONNECT_STATUS_CHANGE, state);
                if (state == 0) {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SOCKET_CONNECTED);
                }
            }
        };
        MicoSocketManager.getInstance().setPacketDispatcher(delegate);
        return delegate;
    }

    public static void dispatch(int cmdId, byte[] data) {
        try {
            switch (cmdId) {
                case CMD_CHAT_MSG_PUSH:
                    MsgDispatcher.dispatchOnline(Pb2Javabean.toMsgEntity(data));
                    break;
                case CMD_ROOM_MSG_PUSH:
                    GameMsgEntity gameMsgEntity = GameMsgParser.parseGameMsg(data);
                    if (ObjectUtils.isNotNull(gameMsgEntity)) {
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LIVE_MSG_RECEIVED, gameMsgEntity);
                    }
                    break;
                case CMD_OFFLINE_MSG_PUSH:
                    MsgDispatcher.dispatchOffline(Pb2Javabean.toOfflineMsgEntity(data));
                    break;
                case CMD_SYS_NOTIFY_PUSH:
                    MicoSocketManager.getInstance().updateSysNotifies(Pb2Javabean.toMsgSysNotifys(data));
                    break;
                case CMD_JSON_NOTIFY_PUSH:
                    PushNotifyHandler.handlePushJson(new String(data, Charset.forName("UTF-8")));
                    break;
                default:
                    AppLogger.d("unhandled push cmd:" + cmdId);
                    break;
            }
        } catch (Throwable t) {
            AppLogger.e(t);
        }
    }
}
