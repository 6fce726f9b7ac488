package com.lanvalix.model.vo.newmsg;

import java.io.Serializable;

/**
 * A system notice pushed to the app (for example the request to upload the log).
 */
public class MsgSysNotifyEntity implements Serializable {
    public int type;
    public long seq;
    public String content;
    public long timestamp;

    @Override
    public String toString() {
        return "MsgSysNotifyEntity{type=" + type + ", seq=" + seq + ", content='" + content + "', timestamp=" + timestamp + '}';
    }
}
