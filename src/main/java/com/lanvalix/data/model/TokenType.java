package com.lanvalix.data.model;

/**
 * The push service a device token comes from.
 */
public enum TokenType {
    FCM(1),
    HUA_WEI(2);

    private final int value;

    TokenType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
