/*
 * Top-show card kinds: FREE 0, TICKET 1 and COIN 2, readable through value().
 */
package com.game.model.topshow;

public enum TopShowCardType {
    FREE(0),
    TICKET(1),
    COIN(2);

    public final int code;

    TopShowCardType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }
}
