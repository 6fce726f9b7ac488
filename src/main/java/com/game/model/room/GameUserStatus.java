/*
 * A player's state in a game by code, from OnLook 0 to Playing 2. valueOf returns UNKNOWN, whose
 * code is -1, for any other code.
 */
package com.game.model.room;

public enum GameUserStatus {
    UNKNOWN(-1),
    OnLook(0),
    Ready(1),
    Playing(2);

    public final int code;

    GameUserStatus(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static GameUserStatus valueOf(int code) {
        for (GameUserStatus type : GameUserStatus.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
