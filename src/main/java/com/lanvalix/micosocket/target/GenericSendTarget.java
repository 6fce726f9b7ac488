package com.lanvalix.micosocket.target;

import com.lanvalix.micosocket.SendTarget;
import com.lanvalix.model.vo.newmsg.MsgEntity;

/**
 * A message whose content is all in its protobuf (text, sticker, reward, guard, ...).
 */
public class GenericSendTarget extends SendTarget {

    public GenericSendTarget(MsgEntity entity) {
        super(entity);
    }
}
