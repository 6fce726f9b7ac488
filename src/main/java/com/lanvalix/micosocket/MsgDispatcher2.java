package com.lanvalix.micosocket;

import com.lanvalix.model.vo.newmsg.MsgEntity;

/**
 * Receives each chat message that MsgDispatchHub hands on.
 */
public interface MsgDispatcher2 {
    void forward(MsgEntity entity);
}
