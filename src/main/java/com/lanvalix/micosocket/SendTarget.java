/*
 * Drives one outgoing message through the store and the socket. send marks the message SENDING and
 * stores it before the request starts. Success, error and timeout from the socket listener all end
 * in onSendResult, which writes the final status and posts the chat event. Subclasses only supply
 * the message, and the upload subclasses call send once their file is up. A failure also queues
 * the message id in ChatMessageSender's pending list.
 */
package com.lanvalix.micosocket;

import app.account.bridge.AccountGateHolder;
import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgRspEntity;

import syncbox.micosocket.ConnectionsManager;
import syncbox.micosocket.sdk.data.MicoReason;
import syncbox.micosocket.sdk.tcp.listener.OnSendMessageListener;

/**
 * Sends one chat message over the socket (command 1281) and keeps its status in the message store:
 * SENDING while waiting, then SEND_SUCC with the server's seq and time, or SEND_FAIL.
 */
public abstract class SendTarget {
    public static final int CMD_SEND_MSG = 1281;

    /**
     * The listener callbacks write the server's seq and timestamp into this same object, so later
     * store updates carry them.
     */
    protected final MsgEntity entity;

    protected SendTarget(MsgEntity entity) {
        this.entity = entity;
    }

    public void send(byte[] data) {
        // The status is set before sendChatMessage so the stored message shows SENDING; the
        // conversation type is always SINGLE here.
        entity.status = ChatStatus.SENDING;
        NewMessageService.getInstance().sendChatMessage(ConvType.SINGLE, entity, null);
        ChattingEventBus.sendEvent(ChattingEventType.SENDING);
        ConnectionsManager.getInstance()
                .with(CMD_SEND_MSG)
                .buffer(data)
                .loadSendListener(new OnSendMessageListener() {
                    @Override
                    public void onSuccess(byte[] buffer) {
                        MsgRspEntity rsp = com.lanvalix.model.protobuf.convert.Pb2Javabean.toMsgSendRspEntity(buffer);
                        // Success needs a parsed reply with a head whose code is 0; a null reply,
                        // a missing head or any other code counts as a failure even though the
                        // socket answered.
                        if (ObjectUtils.isNotNull(rsp) && ObjectUtils.isNotNull(rsp.rspHeadEntity) && rsp.rspHeadEntity.code == 0) {
                            // seq and timestamp are copied before onSendResult so that
                            // updateChatMessage stores the server's values, not the local ones.
                            entity.seq = rsp.seq;
                            entity.timestamp = rsp.timestamp;
                            onSendResult(true);
                        } else {
                            onSendResult(false);
                        }
                    }

                    @Override
                    public void onError(MicoReason reason) {
                        AppLogger.d("send msg failed:" + reason);
                        onSendResult(false);
                    }

                    @Override
                    public void onTimeOut() {
                        // A timeout is treated the same as an error.
                        onSendResult(false);
                    }
                })
                .start();
    }

    protected void onSendResult(boolean success) {
        // Every outcome passes through here once per send, so the stored status and the SEND_SUCC
        // or SEND_FAIL event always match.
        entity.status = success ? ChatStatus.SEND_SUCC : ChatStatus.SEND_FAIL;
        NewMessageService.getInstance().updateChatMessage(entity);
        ChattingEventBus.sendEvent(success ? ChattingEventType.SEND_SUCC : ChattingEventType.SEND_FAIL, " ", entity.getMsgIdStr());
        if (!success) {
            // Failed ids wait here until ReSendFailMsgService takes them when a notification
            // button is pressed.
            ChatMessageSender.getInstance().addPending(entity.getMsgIdStr(), ConvType.SINGLE);
            // Away from the app (the gate's isLoggedIn is the foreground state), its logout shows
            // the send-failed notification, whose buttons resend or drop the pending messages.
            if (!AccountGateHolder.isLoggedIn()) {
                AccountGateHolder.logout();
            }
        }
    }
}
