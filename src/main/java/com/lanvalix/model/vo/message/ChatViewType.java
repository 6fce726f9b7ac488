/*
 * Maps each chat row layout to a fixed int code and back: value() gives the code, and valueOf(int)
 * finds the constant that has that code.
 */
package com.lanvalix.model.vo.message;

/**
 * The row layout of a chat message (the adapter's view type).
 */
public enum ChatViewType {
    /**
     * Code 0 is also the fallback for codes that have no constant.
     */
    UNKNOWN(0),
    SEND_TEXT(1),
    RECV_TEXT(2),
    SEND_VOICE(3),
    RECV_VOICE(4),
    SYS_TEXT_TIP(5),
    BECOME_FRIEND_TIP(6),
    SEND_DOUBLE_GAME_INVITE(7),
    RECV_DOUBLE_GAME_INVITE(8),
    SEND_REWARD_GIFT(9),
    RECV_REWARD_GIFT(10),
    SEND_ACTIVITY_REWARD_GIFT(11),
    RECV_ACTIVITY_REWARD_GIFT(12),
    SEND_GUARD_INFO(13),
    RECV_GUARD_INFO(14),
    SEND_INVITE_CHECKING(15),
    RECV_INVITE_CHECKING(16),
    SEND_ACTIVITY_WEALTH_INFO(17),
    RECV_ACTIVITY_WEALTH_INFO(18),
    SEND_PIC(19),
    RECV_PIC(20);

    private final int value;

    ChatViewType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives UNKNOWN.
     */
    public static ChatViewType valueOf(int value) {
        // Scans the 21 constants in order and stops at the first match. Every code is distinct, so
        // 19 gives SEND_PIC. The inherited valueOf(String) takes a constant name, not a code.
        for (ChatViewType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
