/*
 * Passes each dispatched message entity to MsgNotifier without changing it.
 */
package com.lanvalix.micosocket;

import com.lanvalix.model.vo.newmsg.MsgEntity;

/**
 * <p>Description: 消息分发层 <br/>
 */
public class ChatMsgForwarder implements MsgDispatcher2 {

    @Override
    public void forward(MsgEntity entity) {
        MsgNotifier.notifyMessage(entity);
    }

}
