/*
 * A plain carrier of the parameters for fetching one conversation's offline messages. All fields
 * are public and start at zero, and toString lists every field for logs.
 */
package com.lanvalix.model.vo.newmsg;

import java.io.Serializable;

/**
 * A request for the offline messages of one conversation.
 */
public class OfflineMsgInfo implements Serializable {
    public long uin;
    public long chat_uin;
    public int count;
    public int direction;
    public int talk_type;
    public int cur_seq;

    @Override
    public String toString() {
        return "OfflineMsgInfo{uin=" + uin + ", chat_uin=" + chat_uin + ", count=" + count
                + ", direction=" + direction + ", talk_type=" + talk_type + ", cur_seq=" + cur_seq + '}';
    }
}
