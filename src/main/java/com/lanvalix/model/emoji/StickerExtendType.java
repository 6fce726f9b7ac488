/*
 * Maps an int code to a sticker extension type; valueOf(int) returns the constant with that code
 * and falls back to NORMAL for any code that has none.
 */
package com.lanvalix.model.emoji;

/**
 * What a sticker message carries besides the sticker.
 */
public enum StickerExtendType {
    NORMAL(0);

    private final int value;

    StickerExtendType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static StickerExtendType valueOf(int value) {
        for (StickerExtendType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NORMAL;
    }
}
