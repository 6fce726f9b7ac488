package com.lanvalix.model.vo.newmsg;

/**
 * The channel of a message: one to one, group, or live room.
 */
public enum TalkType {
    C2CTalk(0),
    C2GTalk(1),
    LIVETALK(2);

    private final int value;

    TalkType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives C2CTalk.
     */
    public static TalkType valueOf(int value) {
        for (TalkType talkType : values()) {
            if (talkType.value == value) {
                return talkType;
            }
        }
        return C2CTalk;
    }
}
