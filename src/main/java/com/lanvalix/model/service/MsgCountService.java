/*
 * Keeps a received-message counter per conversation in a static concurrent map. addRecvMsgList
 * adds one to the counter of each message's convId and does nothing for a null list.
 */
package com.lanvalix.model.service;

import app.util.ObjectUtils;

import com.lanvalix.model.vo.newmsg.MsgEntity;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the messages received per conversation since the app started.
 */
public class MsgCountService {
    private static final ConcurrentHashMap<Long, AtomicInteger> recvCounts = new ConcurrentHashMap<>();

    public static void addRecvMsgList(List<MsgEntity> msgList) {
        if (ObjectUtils.isNull(msgList)) {
            return;
        }
        for (MsgEntity msgEntity : msgList) {
            AtomicInteger count = recvCounts.get(msgEntity.convId);
            if (count == null) {
                // putIfAbsent followed by a second get makes two threads racing on a new convId
                // increment the same counter.
                recvCounts.putIfAbsent(msgEntity.convId, new AtomicInteger());
                count = recvCounts.get(msgEntity.convId);
            }
            count.incrementAndGet();
        }
    }
}
