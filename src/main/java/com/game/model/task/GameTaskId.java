package com.game.model.task;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A task id as the server numbers it. valueOf hands out one instance per number, so ids compare
 * with == as well as equals.
 */
public final class GameTaskId implements Serializable {
    private static final Map<Integer, GameTaskId> IDS = new HashMap<>();

    public final int value;

    private GameTaskId(int value) {
        this.value = value;
    }

    public static synchronized GameTaskId valueOf(int value) {
        GameTaskId id = IDS.get(value);
        if (id == null) {
            id = new GameTaskId(value);
            IDS.put(value, id);
        }
        return id;
    }

    private Object readResolve() {
        return valueOf(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameTaskId && ((GameTaskId) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "GameTaskId{" + value + '}';
    }
}
