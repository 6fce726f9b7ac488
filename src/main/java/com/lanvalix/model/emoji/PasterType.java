package com.lanvalix.model.emoji;

/**
 * The kind of a sticker: a still image, a GIF, or a pack still to be downloaded.
 */
public enum PasterType {
    PASTER_STATIC(0),
    PASTER_GIF(1),
    PASTER_LOAD(2);

    private final int value;

    PasterType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static PasterType valueOf(int value) {
        for (PasterType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return PASTER_STATIC;
    }
}
