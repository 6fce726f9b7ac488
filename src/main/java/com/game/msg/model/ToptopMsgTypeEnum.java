/*
 * Banner kinds: WELCOME is code 1 and FRIEND is code 2.
 */
package com.game.msg.model;

public enum ToptopMsgTypeEnum {
    WELCOME(1),
    FRIEND(2);

    public final int code;

    ToptopMsgTypeEnum(int code) {
        this.code = code;
    }
}
