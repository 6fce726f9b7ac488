/*
 * Subscription state by code. valueOf returns UNKNOWN, whose code is -1, for any code but 0 or 1;
 * for example, 2 gives UNKNOWN.
 */
package com.game.model.goods;

public enum SubscriptionStatus {
    UNKNOWN(-1),
    UNSUBSCRIBED(0),
    SUBSCRIBED(1);

    public final int code;

    SubscriptionStatus(int code) {
        this.code = code;
    }

    public static SubscriptionStatus valueOf(int code) {
        for (SubscriptionStatus type : SubscriptionStatus.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
