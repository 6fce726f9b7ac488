/*
 * Maps the account status code to a constant. valueOf falls back to NORMAL for any unknown code,
 * while isBan compares the raw number with BANNED's 2 without building a constant.
 */
package com.lanvalix.model.vo.user;

public enum UserStatus {
    NORMAL(0),
    LIMITED(1),
    BANNED(2);

    private final int value;

    UserStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static UserStatus valueOf(int value) {
        for (UserStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return NORMAL;
    }

    public static boolean isBan(int value) {
        return BANNED.value == value;
    }
}
