/*
 * Conversation row kinds with non-contiguous codes 0, 1, 9 and 11. valueOf(int) maps a code back
 * and falls back to CONV_VIEW_TYPE_CONV for unknown codes, such as 5.
 */
package com.lanvalix.data.model;

/**
 * 消息会话类型
 */
public enum MDConvViewType {
    CONV_VIEW_TYPE_CONV(0),
    CONV_VIEW_TYPE_STRANGER(1),
    CONV_VIEW_TYPE_STRANGER_COLLECTION(9),
    CONV_VIEW_TYPE_SEND_SAY_HELLO(11);

    private final int code;

    MDConvViewType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static MDConvViewType valueOf(int code) {
        for (MDConvViewType type : MDConvViewType.values()) {
            if (code == type.code) {
                return type;
            }
        }
        return CONV_VIEW_TYPE_CONV;
    }
}
