/*
 * Fetches offline chat messages from the server, one request per conversation, after an offline
 * conversation list arrives. onOfflineList checks the list's result code and seeds each
 * conversation's local sequence from its min_seq. It then either sends every request at once
 * (strategy 1) or queues the conversations and sends each one only after the previous one succeeds
 * (strategy 0). The same object listens to every request: a success is parsed, sorted,
 * acknowledged and dispatched, and an error or timeout sets a pause flag that stops further
 * requests.
 */
package com.lanvalix.micosocket;

import com.lanvalix.common.logger.SocketLog;
import com.lanvalix.model.protobuf.convert.JavaBean2Pb;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.newmsg.ConversationEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.OfflineConversationsEntity;
import com.lanvalix.model.vo.newmsg.OfflineMsgEntity;
import com.lanvalix.model.vo.newmsg.OfflineMsgInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import app.util.ObjectUtils;
import syncbox.micosocket.ConnectionsManager;
import syncbox.micosocket.sdk.data.MicoReason;
import syncbox.micosocket.sdk.tcp.listener.OnSendMessageListener;

public class OfflineMsgRequester extends OnSendMessageListener {
    /**
     * Written by the error and timeout callbacks and read by the send loop and requestNext;
     * volatile makes those writes visible to readers on other threads.
     */
    private volatile boolean paused;

    private OfflineConversationsEntity conversations;
    /**
     * Created only in strategy 0. While it is null, requestNext sends nothing more, which is the
     * case when only strategy 1 has run.
     */
    private Queue<ConversationEntity> pendingQueue;

    public OfflineMsgRequester(OfflineConversationsEntity offlineConv) {
        this.conversations = offlineConv;
    }

    private void onListLoaded(int strategy) {
        // Any strategy value other than 0 or 1 sends no request.
        if (strategy == 1) {
            // 一次性请求
            requestByGroup();
        } else if (strategy == 0) {
            // 逐个请求
            pendingQueue = new LinkedList<>();
            for (ConversationEntity con : conversations.conversationEntities) {
                pendingQueue.offer(con);
            }
            // Only the first conversation is sent here; the rest are sent one at a time from
            // requestNext as responses succeed.
            ConversationEntity first = pendingQueue.poll();
            if (first != null) {
                requestSingle(first);
            }
        }
    }

    private void requestByGroup() {
        List<ConversationEntity> list = conversations.conversationEntities;
        // Cleared at the start so an earlier pause does not block a new batch. The loop stops once
        // a callback pauses it, and later conversations are left unrequested.
        paused = false;
        for (ConversationEntity con : list) {
            if (paused) {
                SocketLog.d("requestByGroup 请求离线消息暂停...");
                break;
            } else {
                OfflineMsgInfo request = new OfflineMsgInfo();
                request.chat_uin = con.convId;
                request.count = con.total;
                request.uin = MeService.getMeUid();
                request.direction = 1;
                request.talk_type = con.talk_type;
                request.cur_seq = con.localSeq;
                SocketLog.d("requestByGroup 请求离线消息，" + request.toString());

                ConnectionsManager
                        .getInstance()
                        .with(1299)
                        .buffer(JavaBean2Pb.toC2SOfflineMsgReqPb(request).toByteArray())
                        .loadSendListener(this).start();
            }
        }
    }

    public void onOfflineList(int strategy) {
        // A non-zero code means the server failed to deliver the list, so nothing is requested.
        if (conversations.code != 0) {
            SocketLog.e("服务器下发离线列表失败...code:" + conversations.code + "，desc:" + conversations.desc);
            return;
        }
        List<ConversationEntity> conEntities = conversations.conversationEntities;
        if (conEntities == null || conEntities.size() == 0) {
            SocketLog.d("没有离线消息...");
            return;
        }
        for (ConversationEntity con : conEntities) {
             // Each request starts from the conversation's min_seq, which is sent as cur_seq.
             con.localSeq = con.min_seq;
        }
        if (conEntities.size() > 0) {
            onListLoaded(strategy);
        } else {
            SocketLog.d("不需要同步离线消息");
        }
    }

    @Override
    public void onError(MicoReason reason) {
        // Unlike onTimeOut, no next request is attempted. paused stays true until requestByGroup
        // clears it, so a strategy 0 chain stops here.
        SocketLog.d("请求离线消息失败，errorCode:" + reason.getReason() + "，desc：" + reason.getMsg());
        // 暂停
        paused = true;
    }

    @Override
    public void onSuccess(byte[] result) {
        SocketLog.d("onSuccess");
        // The response is handled before the next conversation is requested, so strategy 0
        // processes conversations strictly one after another.
        handleResponse(result);
        requestNext();
    }

    @Override
    public void onTimeOut() {
        SocketLog.d("请求离线消息超时");
        // 暂停
        paused = true;
        // paused was just set, so this returns without sending the next conversation.
        requestNext();
    }

    private void requestNext() {
        if (paused) {
            return;
        }
        if (pendingQueue != null) {
            ConversationEntity con = pendingQueue.poll();
            if (con != null) {
                requestSingle(con);
            }
        }
    }

    public void requestSingle(ConversationEntity con) {
        OfflineMsgInfo request = new OfflineMsgInfo();
        request.chat_uin = con.convId;
        request.count = con.total;
        request.uin = MeService.getMeUid();
        request.direction = 1;
        request.talk_type = con.talk_type;
        request.cur_seq = con.localSeq;
        SocketLog.d("requestSingle 请求离线消息，" + request.toString());
        ConnectionsManager
                .getInstance()
                .with(1299)
                .buffer(JavaBean2Pb.toC2SOfflineMsgReqPb(request).toByteArray())
                .loadSendListener(this).start();
    }

    private void handleResponse(byte[] response) {
        OfflineMsgEntity offline = Pb2Javabean.toOfflineMsgEntity(response);
        if (ObjectUtils.isNull(offline)) {
            return;
        }
        List<MsgEntity> msgList = offline.msg_list;
        if (ObjectUtils.isNull(msgList) || msgList.isEmpty()) {
            return;
        }
        // Sorts ascending by seq using comparisons rather than subtraction. Equal seqs keep their
        // relative order because Collections.sort is stable.
        Collections.sort(offline.msg_list, new Comparator<MsgEntity>() {
            @Override
            public int compare(MsgEntity lhs, MsgEntity rhs) {
                return lhs.seq < rhs.seq ? -1 : (lhs.seq == rhs.seq ? 0 : 1);
            }
        });
        List<MsgEntity> list = offline.msg_list;
        SocketLog.d(String.format("拉取到会话：%s的%s条离线消息", offline.chat_uin, offline.msg_list.size()));
        if (null != list && list.size() > 0) {
            MsgEntity message = list.get(list.size() - 1);
            // Only the highest-seq message is reported as received-unread, together with its
            // sender id.
            ChatMessageSender.getInstance().reportReceivedStatus(list.get(list.size() - 1), ChatStatus.RECV_UNREADED.value(), message.fromId);
        }
        // The whole offline entity is passed on, and its msg_list is now sorted in place.
        MsgDispatcher.dispatchOffline(offline);
    }
}
