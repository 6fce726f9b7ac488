/*
 * Top-show card result kinds by code, either a whole top show or a fragment. valueOf returns
 * UNKNOWN for any other code.
 */
package com.game.model.topshow;

public enum TopShowCardResultType {
    UNKNOWN(0),
    TOP_SHOW(1),
    TOP_SHOW_FRAGMENT(2);

    public final int code;

    TopShowCardResultType(int code) {
        this.code = code;
    }

    public static TopShowCardResultType valueOf(int code) {
        for (TopShowCardResultType type : TopShowCardResultType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
