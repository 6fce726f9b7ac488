/*
 * Task progress kinds by code, Daily 1 and Total 2. valueOf returns UNKNOWN, whose code is 0, for
 * any other code.
 */
package com.game.model.task;

public enum GameTaskProgressType {
    UNKNOWN(0),
    Daily(1),
    Total(2);

    public final int code;

    GameTaskProgressType(int code) {
        this.code = code;
    }

    public static GameTaskProgressType valueOf(int code) {
        for (GameTaskProgressType type : GameTaskProgressType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
