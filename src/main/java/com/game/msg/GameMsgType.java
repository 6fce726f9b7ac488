/*
 * Numbers the room message kinds in bands: 0 to 3, then 101 to 116, 201 to 208, 301 to 311, 401 to
 * 407 and 501 to 506, with -1 for anything unrecognised. Each value is unique, so the lookup below
 * finds at most one match.
 */
package com.game.msg;

/**
 * The content type of a game-room message (the message's content_type). Types the server sends
 * and types the room only builds locally share one numbering; a pass-through message names one of
 * them in its JSON "type".
 */
public enum GameMsgType {
    LIVE_UNKNOWN(-1),
    TEXT(0),
    LIVE_PLAIN_TEXT(1),
    PASS_THROUGH_MSG(2),
    PASS_THROUGH_TEXT_MSG(3),

    GAME_SEAT_ON_OFF(101),
    GAME_MIC_ON_OFF(102),
    GAME_BEGIN(103),
    GAME_END(104),
    GAME_USER_LEAVE_ROOM(105),
    GAME_USER_NEW_COMING(106),
    GAME_CHANGE_ROOM_NTY(107),
    GAME_END_TAKE_A_BREAK(108),
    GAME_ROOM_GRADE_UP(109),
    GAME_ROOM_BE_BLOCKED(110),
    GAME_ROOM_SHIELDED_ADD(111),
    GAME_ROOM_SHIELDED_REMOVE(112),
    GAME_FRIENDS_APPLY(113),
    GAME_FRIENDS_AGREE(114),
    NOTIFY_FRIEND_APPLY_FRIEND_COUNT_ZERO(115),
    NOTIFY_ADD_OIL_IN_ROOM(116),

    ROOM_GAME_VIEWER_CHANGE(201),
    ROOM_KICK_OUT(202),
    ROOM_GCC_TYPE_CHANGE(203),
    PRIVATE_CHAT_ROOM_MODIFY_TYPE_AND_TOPIC(204),
    VIP_LEVEL_CHANGE(205),
    HEAD_FRAME_CHANGE(206),
    PUBLIC_GAME_ROOM_TOPTOP_MSG(207),
    ROOM_USER_COMING_BY_CAR(208),

    ROOM_SPRINKLE_VIRUS_START(301),
    ROOM_SPRINKLE_VIRUS_END(302),
    ROOM_SPRINKLE_KILL_VIRUS(303),
    ROOM_NO_KILL_VIRUS(304),
    ROOM_START_REQUEST_FOR_BOMB(305),
    ROOM_SNATCH_LANTERN_COUNT(306),
    ROOM_SNATCH_OVER_LANTERN(307),
    ROOM_SNATCH_NO_OVER_LANTERN(308),
    USE_FIRECRACKER_OR_SWEET_FOOD_MSG(309),
    ROOM_GIVE_GOODS(310),
    ROOM_EID_AL_ADHA(311),

    ROOM_GUARD_SUCCESS(401),
    ROOM_KICK_OUT_SHIELD_GUARD(402),
    ROOM_SHIELD_OR_GUARD_PROTECT(403),
    ROOM_GOODS_CONSUME(404),
    ROOM_GOODS_LESS_THAN_72_HOURS(405),
    ROOM_BUY_TIME_THIEF_OR_STRENGTHEN(406),
    ROOM_GIVE_GIFT(407),

    PROP_ROOM_POWER_DOUBLE(501),
    PROP_ROOM_CLOSE_ROOM(502),
    ROOM_PROP_CHANGE(503),
    ROOM_PROP_CHANGE_ROOM(504),
    ROOM_PROP_GUIDE(505),
    ROOM_PROP_VICTORY_REWARD_COINS(506);

    /**
     * The number carried on the wire. value() returns the same field.
     */
    public final int value;

    GameMsgType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives LIVE_UNKNOWN.
     */
    public static GameMsgType valueOf(int value) {
        // Does a linear scan over a fresh values() array on each call. For example, 207 returns
        // PUBLIC_GAME_ROOM_TOPTOP_MSG, while 117, which falls in the gap after 116, returns
        // LIVE_UNKNOWN.
        for (GameMsgType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return LIVE_UNKNOWN;
    }
}
