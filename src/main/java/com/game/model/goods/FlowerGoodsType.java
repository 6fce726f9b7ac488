/*
 * Flower goods ids. valueOf scans the constants and returns UNKNOWN for any other id: 41 gives
 * SUNFLOWER, while 42 gives UNKNOWN.
 */
package com.game.model.goods;

public enum FlowerGoodsType {
    UNKNOWN(0),
    SUNFLOWER(41);

    private final int code;

    FlowerGoodsType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static FlowerGoodsType valueOf(long code) {
        for (FlowerGoodsType type : FlowerGoodsType.values()) {
            if (code == type.value()) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static FlowerGoodsType valueOf(int code) {
        return valueOf((long) code);
    }
}
