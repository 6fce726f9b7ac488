/*
 * Lists kinds of prop-count change, each with an int code, and maps codes back to constants.
 */
package com.game.model.prop;

public enum  PropCountChangeType {
    BUY(1),
    AUTO(2),
    USED(3),
    LOTTERYGETPROP(4),
    GUIDEGETPROP(5),
    GUIDEREPLACEMENTPROP(6),
    UNKNOWN(0);

    private final int code;
    PropCountChangeType(int code) { this.code = code; }

    public int value() {
        return code;
    }

    /**
     * Scans values() in order and returns the first constant whose code matches. Any unmatched
     * code, such as 7 or -1, maps to UNKNOWN, the same as 0.
     */
    public static PropCountChangeType valueOf(int code) {
        for (PropCountChangeType lev : PropCountChangeType.values())
            if (code == lev.value()) {
                return lev;
            }
        return UNKNOWN;
    }
}
