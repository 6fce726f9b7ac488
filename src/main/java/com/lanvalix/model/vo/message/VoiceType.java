package com.lanvalix.model.vo.message;

/**
 * The codec of a voice message.
 */
public enum VoiceType {
    AMR(0),
    AAC(1);

    private final int value;

    VoiceType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives AMR.
     */
    public static VoiceType valueOf(int value) {
        for (VoiceType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return AMR;
    }
}
