package com.lanvalix.model.vo.pay;

/**
 * How a Google Play product is bought: consumed after each purchase, or subscribed.
 */
public enum PurchaseType {
    UNMANAGERED(0),
    SUBSCRIPTION(1);

    private final int value;

    PurchaseType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static PurchaseType valueOf(int value) {
        for (PurchaseType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNMANAGERED;
    }
}
