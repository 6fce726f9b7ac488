package com.game.msg;

/**
 * The kind of notice a seat, begin or new-comer broadcast carries (its nty_type), which picks the
 * line shown in the room chat (13 and 14: the first and a later person coming into a private chat
 * room). GAME_END_WINDER is only set locally for the round's winner line.
 */
public enum GameRoomMsgNtyType {
    UNKNOWN(0),
    OnePlayer(1),
    One2Two(2),
    ThreePlayerEnter(3),
    FourOrMorePlayerEnter(4),
    MaxPlayerEnter(5),
    ViewerEnterInPlaying(6),
    ViewerEnterInLastCD(7),
    PlayerLeaveInPlaying(8),
    GAME_END_WINDER(9),
    PrivateRoomFirstEnter(13),
    PrivateRoomOtherEnter(14);

    public final int value;

    GameRoomMsgNtyType(int value) {
        this.value = value;
    }

    /**
     * An unknown number gives UNKNOWN.
     */
    public static GameRoomMsgNtyType valueOf(int value) {
        for (GameRoomMsgNtyType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
