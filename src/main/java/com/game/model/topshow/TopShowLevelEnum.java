/*
 * Maps integer rarity codes to top-show levels.
 */
package com.game.model.topshow;

public enum TopShowLevelEnum {
    UNKNOWN(0),
    R(1),
    SR(2),
    SSR(3),
    SSSR(4);

    public final int code;

    TopShowLevelEnum(int code) {
        this.code = code;
    }

    /**
     * Scans all five levels. Any code outside 0 to 4, such as 7, gives UNKNOWN instead of
     * throwing.
     */
    public static TopShowLevelEnum valueOf(int code) {
        for (TopShowLevelEnum type : TopShowLevelEnum.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
