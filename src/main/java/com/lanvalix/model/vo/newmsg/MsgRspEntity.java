/*
 * Carries localId, msgId, seq, timestamp and toUin next to the response head. toString prints
 * every field, including the head, for logging.
 */
package com.lanvalix.model.vo.newmsg;

import java.io.Serializable;

/**
 * The server's answer to a sent message.
 */
public class MsgRspEntity implements Serializable {
    public RspHeadEntity rspHeadEntity;
    public int localId;
    public long msgId;
    public int seq;
    public long timestamp;
    public long toUin;

    @Override
    public String toString() {
        return "MsgRspEntity{" +
                "rspHeadEntity=" + rspHeadEntity +
                ", localId=" + localId +
                ", msgId=" + msgId +
                ", seq=" + seq +
                ", timestamp=" + timestamp +
                ", toUin=" + toUin +
                '}';
    }
}
