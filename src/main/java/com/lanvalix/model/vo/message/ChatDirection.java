package com.lanvalix.model.vo.message;

/**
 * Who a message comes from: me, the other side, or the system.
 */
public enum ChatDirection {
    UNKNOWN(0),
    SEND(1),
    RECV(2),
    SYS(3);

    private final int value;

    ChatDirection(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives UNKNOWN.
     */
    public static ChatDirection valueOf(int value) {
        for (ChatDirection item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
