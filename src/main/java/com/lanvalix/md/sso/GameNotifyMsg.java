package com.lanvalix.md.sso;

import java.io.Serializable;

/**
 * A notice shown in the room's message list; extendInfo is the bean of its notify type.
 */
public class GameNotifyMsg implements Serializable {
    public long uid;
    public String name;
    public GameNotifyType notifyType;
    public Object extendInfo;
    public long roomId;
    public boolean isBlock;

    public GameNotifyMsg(long uid, String name, GameNotifyType notifyType, Object extendInfo) {
        this.uid = uid;
        this.name = name;
        this.notifyType = notifyType;
        this.extendInfo = extendInfo;
    }
}
