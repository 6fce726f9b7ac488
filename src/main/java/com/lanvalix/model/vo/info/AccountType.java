/*
 * Maps the numeric account type to an enum; valueOf(int) scans the constants and returns UNKNOWN
 * for any number not listed, such as 4.
 */
package com.lanvalix.model.vo.info;

/**
 * How the account signed in.
 */
public enum AccountType {
    UNKNOWN(0),
    MOBILE(1),
    FACEBOOK(2),
    GOOGLE(3);

    private final int value;

    AccountType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static AccountType valueOf(int value) {
        for (AccountType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
