/*
 * Enum tying each reward kind to an integer code, which value() returns.
 */
package com.game.model;

public enum ActivityRewardType {
    Other(0),
    FlowerActivity(1001);		//分享助力活动

    private final int code;

    ActivityRewardType(int code) {
        this.code = code;
    }

    public int value() {
        return this.code;
    }

    /**
     * Linear scan over values(); any unmatched code, such as 5, falls back to Other rather than
     * throwing.
     */
    public static ActivityRewardType valueOf(int type) {
        for ( ActivityRewardType slotType : ActivityRewardType.values() ) {
            if ( type == slotType.code ) {
                return slotType;
            }
        }

        return Other;
    }
}
