/*
 * Maps the stored numeric delivery state to an enum, with SEND_ states for outgoing messages and
 * RECV_ states for received ones; valueOf(int) falls back to Unknown (0).
 */
package com.lanvalix.model.vo.message;

/**
 * The delivery state of a message.
 */
public enum ChatStatus {
    Unknown(0),
    SENDING(1),
    SEND_SUCC(2),
    SEND_FAIL(3),
    SEND_READED(4),
    RECV_UNREADED(5),
    /**
     * NewMessageService sets this when a received message is marked read and when a voice message
     * is marked as listened to.
     */
    RECV_READED(6),
    RECV_VOICE_UNREADED(7);

    private final int value;

    ChatStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives Unknown.
     */
    public static ChatStatus valueOf(int value) {
        for (ChatStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return Unknown;
    }
}
