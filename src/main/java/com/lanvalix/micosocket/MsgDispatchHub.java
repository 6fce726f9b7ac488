/*
 * Keeps one static MsgDispatcher2 and forwards each message to it; while none is set, dispatched
 * messages are dropped.
 */
package com.lanvalix.micosocket;

import app.util.ObjectUtils;
import com.lanvalix.model.vo.newmsg.MsgEntity;

public class MsgDispatchHub {
    private static MsgDispatcher2 dispatcher;

    public static void setDispatcher(MsgDispatcher2 dispatcher) {
        MsgDispatchHub.dispatcher = dispatcher;
    }

    public static void dispatch(MsgEntity message) {
        if (!ObjectUtils.isNull(dispatcher)) {
            dispatcher.forward(message);
        }
    }
}
