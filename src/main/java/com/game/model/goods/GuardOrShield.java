/*
 * Protection kinds by code. valueOf returns UNKNOWN for any code but 1 or 2, and value() returns
 * the public code field.
 */
package com.game.model.goods;

public enum GuardOrShield {
    UNKNOWN(0),
    GUARD(1),
    SHIELD(2);

    public final int code;

    GuardOrShield(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static GuardOrShield valueOf(int code) {
        for (GuardOrShield type : GuardOrShield.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
