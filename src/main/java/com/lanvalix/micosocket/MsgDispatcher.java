/*
 * Takes received messages, either an offline batch or a single online message, and passes the ones
 * that survive a chain of filters to MsgRecvHandler. The list is trimmed in place. First, internal
 * pass-through messages and relation-operation messages are removed. Then
 * NewMessageService.filterRecurMsg runs, and the list it returns is reported as duplicate
 * messages. Last, CardMsgFilter drops invalid cards. After each step an empty list ends dispatch,
 * and the caller's list object is the one that is changed.
 */
package com.lanvalix.micosocket;

import com.lanvalix.common.logger.SocketLog;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.OfflineMsgEntity;
import com.lanvalix.model.vo.newmsg.TalkType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.ObjectUtils;
import core.lib.json.JsonObjectWrapper;
import base.common.logger.AppLogger;
import syncbox.micosocket.UMengMsgNewSocketLog;

/**
 * <p>Description: 消息分发器，对收到的消息进行初步的处理后进行转发<br/>
 */
public class MsgDispatcher {

    /**
     * 来自离线消息的分发层
     *
     * @param msgs 离线消息
     */
    public static void dispatchOffline(final OfflineMsgEntity msgs) {
        if (ObjectUtils.isNull(msgs)) {
            return;
        }

        // Offline batches whose talk type is C2GTalk are dropped whole, before any entity is
        // looked at.
        if (msgs.talk_type == TalkType.C2GTalk.value()) {
            return;
        }

        dispatchMsgs(msgs.msg_list, false);
    }

    public static void dispatchOnline(final MsgEntity entity) {
        if (ObjectUtils.isNull(entity)) {
            return;
        }

        // Wrapped in a mutable list because dispatchMsgs removes entries through the iterator.
        final List<MsgEntity> msgList = new ArrayList<>(1);
        msgList.add(entity);
        dispatchMsgs(msgList, true);
    }

    /**
     * 所有消息要进行判断发送的消息
     *
     * @param msgs 消息实体
     */
    public static void dispatchMsgs(final List<MsgEntity> msgs, final boolean isOnline) {
        if (ObjectUtils.isNull(msgs) || msgs.isEmpty()) {
            return;
        }

        // 消息分发开始采样
        SocketLog.i(String.format("消息流水线分发消息：%s条(%s)", msgs.size(), isOnline ? "在线" : "离线"));

        // 检测是否为内部协议
        MsgEntity firstEntity = msgs.get(0);

        // Each entity is checked below. Internal and relation-operation entities are removed,
        // and dispatch ends if none remain.
        final long oppsite = firstEntity.convId;
        for (Iterator<MsgEntity> it = msgs.iterator(); it.hasNext(); ) {
            final MsgEntity entity = it.next();
            if (isInternalMsg(entity) || entity.msgType == ChatType.RELATION_OP) {//判断是否内部协议
                it.remove();
            }
        }

        if (msgs.isEmpty()) {
            return;
        }

        // The empty check that follows tests msgs itself, not the returned list, so this call is
        // expected to have trimmed msgs.
        final List<MsgEntity> matchedMsgs = NewMessageService.getInstance().filterRecurMsg(msgs);
        // 调试内容，去重的消息进行采集
        reportSameMsgs(matchedMsgs, isOnline);

        // 判断返回的消息是否有问题
        if (msgs.isEmpty()) {
            SocketLog.d("去重完之后消息，没有需要分发的消息了");
            return;
        } else {
            SocketLog.i(String.format("去重完之后剩余：%s条(%s)", msgs.size(), isOnline ? "在线" : "离线"));
        }

        // 过滤非法消息
        CardMsgFilter.filterInvalidCards(msgs);
        // CardMsgFilter also works on the list in place, so the list is checked for emptiness once
        // more before handing off.
        if (msgs.isEmpty()) {
            SocketLog.d("检查完非法消息之后，没有可分发的消息了");
            return;
        }

        //经过了各种检查后,分发消息
        MsgRecvHandler.handleReceived(msgs);
    }

    /**
     * 检测固定的消息类型
     */
    public static boolean isInternalMsg(MsgEntity t) {
        // Passthrough JSON whose "type" value is non-null marks the message as internal;
        // passthrough that cannot be parsed is logged and the message is treated as ordinary.
        if (!ObjectUtils.isBlank(t.passthrough)) {
            try {
                final JsonObjectWrapper wrapper = new JsonObjectWrapper(t.passthrough);
                final String type = wrapper.getString("type");
                if (ObjectUtils.isNotNull(type)) {
                    return true;
                }
            } catch (Exception e) {
                AppLogger.e(e);
            }
        }
        return false;
    }

    private static void reportSameMsgs(List<MsgEntity> msgEntities, final boolean isOnline) {
        // 调试内容，去重的消息进行采集
        if (!ObjectUtils.isNull(msgEntities)) {
            for (MsgEntity entity : msgEntities) {
                if (ObjectUtils.isNull(entity)) {
                    continue;
                }
                // Each reported duplicate is tagged online or offline to match the batch it came
                // from.
                UMengMsgNewSocketLog.SameMsgType type = isOnline ? UMengMsgNewSocketLog.SameMsgType.ON_LINE : UMengMsgNewSocketLog.SameMsgType.OFF_LINE;
                UMengMsgNewSocketLog.onMsgRecvSame(entity.msgType, type);
            }
        }
    }

}
