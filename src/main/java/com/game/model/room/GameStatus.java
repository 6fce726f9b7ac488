/*
 * Game progress by code, from Init 0 to End 3. valueOf returns UNKNOWN, whose code is -1, for any
 * other code.
 */
package com.game.model.room;

public enum GameStatus {
    UNKNOWN(-1),
    Init(0),
    Ready(1),
    Ongoing(2),
    End(3);

    public final int code;

    GameStatus(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static GameStatus valueOf(int code) {
        for (GameStatus type : GameStatus.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
