package com.lanvalix.model.vo.message;

/**
 * The kind of a picture message.
 */
public enum PicType {
    NORMAL(0),
    GIF(1);

    private final int value;

    PicType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives NORMAL.
     */
    public static PicType valueOf(int value) {
        for (PicType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return NORMAL;
    }
}
