/*
 * Handles a batch of live chat messages. Each message type is first reported for statistics, and
 * then the batch's last message decides what happens next. Group-talk batches stop there. For
 * other batches, the peer's profile is fetched or refreshed, and when the conversation is new or
 * is stored as SINGLE, the whole batch is saved as a single chat, added to the message counters,
 * and its last message is forwarded to MsgDispatchHub.
 */
package com.lanvalix.micosocket;

import app.util.ObjectUtils;
import com.game.msg.MsgExtensionBuilder;
import com.lanvalix.common.logger.SocketLog;
import com.lanvalix.model.service.MsgCountService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.ui.user.cache.UserInfoCache;

import java.util.List;

import syncbox.micosocket.UMengMsgNewSocketLog;

public class MsgRecvHandler {


    public static void handleReceived(List<MsgEntity> msgList) {
        if (ObjectUtils.isNull(msgList) || msgList.isEmpty()) {
            return;
        }
        reportReceived(msgList);
        MsgEntity lastMsg = msgList.get(msgList.size() - 1);
        if (ObjectUtils.isNull(lastMsg)) {
            return;
        }
        long convId = lastMsg.convId;
        // Only the last message's talk type is checked, so the whole batch is treated as group
        // talk based on its final entry.
        if (lastMsg.talkType == TalkType.C2GTalk) {
            return;
        } else {
            // 拉去对方用户信息
            UserInfoCache.getUserInfoFetchOrRefresh(convId);
        }
        notifyConversation(msgList);
    }

    static void notifyConversation(List<MsgEntity> msgList) {
        ConvType convType = null;
        if (ObjectUtils.isEmptyCollection(msgList)) {
            return;
        }
        MsgEntity lastMsgEntity = msgList.get(msgList.size() - 1);
        ConvVO conv = findConversation(lastMsgEntity);
        // A message with no stored conversation starts a single conversation; existing
        // conversations of any type other than SINGLE are not saved here.
        if (ObjectUtils.isNull(conv)) {
            convType = ConvType.SINGLE;
            saveAndNotify(convType, msgList);
        } else {
            convType = conv.getConvType();
            if(convType == ConvType.SINGLE){
                saveAndNotify(ConvType.SINGLE,msgList);
            }
        }
    }

    private static void reportReceived(List<MsgEntity> msgList) {
        for (MsgEntity msg : msgList) {
            if (ObjectUtils.isNull(msg)) continue;
            // GIF pictures are reported as PIC_FILE_GIF and not under their msgType name.
            String name = msg.isGifPic() ? "PIC_FILE_GIF" : msg.msgType.name();
            UMengMsgNewSocketLog.onMsgRecv(name);
        }
    }


    static boolean shouldSkip(MsgEntity msg) {
        // isNotifiable returns true for every message, so this always returns true and the ||
        // never evaluates isVipGift.
        return isNotifiable(msg) || isVipGift(msg);
    }

    private static boolean isNotifiable(MsgEntity msg) {
        return true;
    }

    private static void saveAndNotify(ConvType convType, List<MsgEntity> msgList) {
        MsgEntity lastMsg = msgList.get(msgList.size() - 1);
        // The summary of the last message is stored with the batch, and only that last message is
        // dispatched.
        NewMessageService.getInstance().recveChatMessages(convType, msgList, MsgExtensionBuilder.buildSummary(lastMsg));
        MsgCountService.addRecvMsgList(msgList);
        MsgDispatchHub.dispatch(lastMsg);
    }

    private static boolean isVipGift(MsgEntity msgEntity) {
        if (msgEntity.msgType == ChatType.SEND_VIP) {
            SocketLog.d("消息接收-对方赠送VIP");
            return true;
        }
        return false;
    }

    private static ConvVO findConversation(MsgEntity message) {
        if (ObjectUtils.isNull(message)) {
            return null;
        }
        return NewMessageService.getInstance().getConversation(message.convId);
    }
}
