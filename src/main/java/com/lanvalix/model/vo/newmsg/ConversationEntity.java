package com.lanvalix.model.vo.newmsg;

import java.io.Serializable;

/**
 * A conversation with offline messages: how many, their seq range and where local reading starts.
 */
public class ConversationEntity implements Serializable {
    public long convId;
    public int talk_type;
    public int total;
    public int min_seq;
    public int max_seq;
    public int localSeq;

    @Override
    public String toString() {
        return "ConversationEntity{convId=" + convId + ", talk_type=" + talk_type + ", total=" + total
                + ", min_seq=" + min_seq + ", max_seq=" + max_seq + ", localSeq=" + localSeq + '}';
    }
}
