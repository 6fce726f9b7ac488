/*
 * Maps the numeric gender code to a constant and back through value(). valueOf(int) matches on
 * that number rather than on the ordinal, though here the two agree.
 */
package com.lanvalix.model.vo.user;

public enum Gendar {
    UNKNOWN(0),
    Male(1),
    Female(2);

    private final int value;

    Gendar(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives UNKNOWN.
     */
    public static Gendar valueOf(int value) {
        for (Gendar gendar : values()) {
            if (gendar.value == value) {
                return gendar;
            }
        }
        return UNKNOWN;
    }
}
