/*
 * Ramadan goods kinds by integer code. valueOf scans the constants and returns UNKNOWN for any
 * code other than 1 or 2.
 */
package com.game.model;

public enum RamadanGoodsType {
    UNKNOWN(0),
    SWEET(1),
    FIRE(2);

    public final int code;

    RamadanGoodsType(int code) {
        this.code = code;
    }

    public static RamadanGoodsType valueOf(int code) {
        for (RamadanGoodsType type : RamadanGoodsType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
