/*
 * Weapon kinds by code. valueOf returns UNKNOWN for any code but 1 or 2, and value() returns the
 * public code field.
 */
package com.game.model.goods;

public enum WeaponType {
    UNKNOWN(0),
    REBOUND(1),
    TRAP(2);

    public final int code;

    WeaponType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static WeaponType valueOf(int code) {
        for (WeaponType type : WeaponType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
