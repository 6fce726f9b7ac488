package com.game.model.goods;

/**
 * The period unit of a black-street price, as the server writes it ("month", "year").
 */
public enum GoodsUnitType {
    UNKNOWN(""),
    Mouth("month"),
    YEAR("year");

    public final String unit;

    GoodsUnitType(String unit) {
        this.unit = unit;
    }

    public static GoodsUnitType which(String unit) {
        for (GoodsUnitType type : GoodsUnitType.values()) {
            if (type != UNKNOWN && type.unit.equalsIgnoreCase(unit)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
