/*
 * Chooses the newest received unread message from a list of ids and sends a read receipt for it,
 * acting as its own send listener. findUnreadMsg must run before sendReadReceipt because it sets
 * unreadEntity, which all three callbacks read. Only onSuccess changes data, marking the stored
 * message as read in NewMessageService.
 */
package com.lanvalix.micosocket;

import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import java.util.List;

import base.common.logger.AppLogger;
import syncbox.micosocket.ConnectionsManager;
import syncbox.micosocket.sdk.data.MicoReason;
import syncbox.micosocket.sdk.tcp.listener.OnSendMessageListener;

/**
 * <p>Description: 已读回执处理器 <br/>
 */
public class ChatReadHandler extends OnSendMessageListener {

    /**
     * Set only when findUnreadMsg finds a RECV_UNREADED message; the callbacks need it set.
     */
    private MsgEntity unreadEntity;

    /**
     * 从后往前查找最新的一条未读消息，进行回执；遇到已读消息则不回执
     *
     * @param msgIds 消息id列表
     * @return 需要回执的消息，没有则为null
     */
    public MsgEntity findUnreadMsg(final List<String> msgIds) {
        if (msgIds == null || msgIds.size() == 0) {
            return null;
        }
        // Walks from the last id back to the first and skips ids with no stored entity and
        // messages that were sent. Example with statuses [RECV_UNREADED, RECV_READED, SEND]: index
        // 2 is skipped, index 1 returns null, and index 0 is never reached.
        for (int i = msgIds.size() - 1; i >= 0; --i) {
            String recvReadMsgId = msgIds.get(i);
            MsgEntity entity = NewMessageService.getInstance().getMsgEntity(recvReadMsgId, ConvType.Unknown);
            if (entity == null) {
                continue;
            }
            if (entity.direction == ChatDirection.RECV) {
                final ChatStatus chatStatus = entity.status;
                if (chatStatus == ChatStatus.RECV_READED || chatStatus == ChatStatus.RECV_VOICE_UNREADED) {
                    // A read received message, or an unread voice message, ends the search with
                    // nothing to report.
                    return null;
                } else if (chatStatus == ChatStatus.RECV_UNREADED) {
                    // Stores the match for the callbacks and returns it; received messages with
                    // any other status are passed over.
                    return unreadEntity = entity;
                }
            }
        }
        return null;
    }

    @Override
    public void onError(MicoReason errorType) {
        AppLogger.d("ChatReadHandler "
                + "上报已读失败，" + "errorCode:" + errorType.getReason()
                + "，desc：" + errorType.getMsg() + "..." + "MsgEntity：" + unreadEntity.toString());
    }

    @Override
    public void onSuccess(byte[] data) {
        AppLogger.d("ChatReadHandler 返回上报成功...更新数据源，"
                + "msgId：" + unreadEntity.toString());
        // The local status changes to read only after the server confirms the receipt.
        NewMessageService.getInstance().updateRecvMsgStatusToRecvRead(unreadEntity.convId, unreadEntity);
    }

    @Override
    public void onTimeOut() {
        AppLogger.d("ChatReadHandler " + "上报已读超时..." + "MsgEntity：" + unreadEntity.toString());
    }

    /**
     * 开始上报已读
     */
    public void sendReadReceipt(final byte[] msgBytes) {
        // Uses command 1287, the same one reportReceivedStatus uses, but registers this handler so
        // that the result reaches the callbacks.
        ConnectionsManager.getInstance()
                .with(1287)
                .buffer(msgBytes)
                .loadSendListener(this)
                .start();
    }

}
