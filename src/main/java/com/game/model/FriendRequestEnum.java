/*
 * Four request states, each with a fixed integer code from 1 to 4.
 */
package com.game.model;

public enum FriendRequestEnum {
    ISREQUEST(1),
    ISFRIEND(2),
    ISOVERDUE(3),
    ISBUDDYNUMLIMIT(4);

    public final int code;

    FriendRequestEnum(int code) {
        this.code = code;
    }
}
