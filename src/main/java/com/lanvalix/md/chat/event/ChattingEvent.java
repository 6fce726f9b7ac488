/*
 * A serializable chat event record holding its type, a free-text info string and the id of the
 * chat message it concerns. All three fields are public and can be changed after construction, and
 * toString prints all three with info and the message id in quotes.
 */
package com.lanvalix.md.chat.event;

import java.io.Serializable;

public class ChattingEvent implements Serializable {
    public ChattingEventType chattingEventType;
    public String info;
    public String chattingMsgId;

    /**
     * Stores the arguments as given, with no checks; a null argument stays null and toString
     * prints it as null.
     */
    public ChattingEvent(ChattingEventType chattingEventType, String info, String chattingMsgId) {
        this.chattingEventType = chattingEventType;
        this.info = info;
        this.chattingMsgId = chattingMsgId;
    }

    @Override
    public String toString() {
        return "ChattingEvent{" +
                "chattingEventType=" + chattingEventType +
                ", info='" + info + '\'' +
                ", chattingMsgId='" + chattingMsgId + '\'' +
                '}';
    }
}
