/*
 * Maps conversation kinds to the int codes 0 to 4 and back. valueOf(int) scans the constants, so a
 * code outside that range, such as 7, gives Unknown.
 */
package com.lanvalix.model.vo.message;

/**
 * The kind of a conversation.
 */
public enum ConvType {
    Unknown(0),
    SINGLE(1),
    STRANGER(2),
    STRANGER_SINGLE(3),
    LINK_PAGE(4);

    private final int value;

    ConvType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives Unknown.
     */
    public static ConvType valueOf(int value) {
        for (ConvType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return Unknown;
    }
}
