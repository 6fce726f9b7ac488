/*
 * Maps each numeric notify type to a constant through value(). That value is the code carried in
 * the notify, not the ordinal, so declaration order has no effect on lookup.
 */
package com.lanvalix.md.sso;

/**
 * The "type" of a pushed notify (PushNotifyHandler) and of the in-app notices built from it.
 */
public enum GameNotifyType {
    /**
     * UNKNOWN also stands for every code that has no constant of its own, because valueOf(int)
     * falls back to it.
     */
    UNKNOWN(0),
    APP_TOMORROW_NOTIFY(1003),
    NOTIFY_ACTIVITY_REWARD(2),
    NOTIFY_ADD_OIL_IN_ROOM(3),
    NOTIFY_CHAT_NOT_CHECK_SENSITIVE(4),
    NOTIFY_CLONE_FRIEND(5),
    NOTIFY_CLONE_FRIEND_PROCESS(6),
    NOTIFY_DOUBLE_GAME_INVITE_MSG(7),
    NOTIFY_FRIEND_AGREE(8),
    NOTIFY_FRIEND_APPLY(9),
    NOTIFY_FRIEND_APPLY_FRIEND_COUNT_ZERO(10),
    NOTIFY_FRIEND_BE_DELETE(11),
    NOTIFY_FRIEND_DOUBLE_GAME(12),
    NOTIFY_FRIEND_GAMING_INVITE(13),
    NOTIFY_FRIEND_INVITE_ROOM(14),
    NOTIFY_GAME_ROOM_BLOCK_MSG(15),
    NOTIFY_GIVE_GOODS_IN_ROOM(16),
    NOTIFY_KEEP_VIP_LEVEL(17),
    NOTIFY_LINK(18),
    NOTIFY_NEW_TASK_FINISH(19),
    NOTIFY_REWARD(20),
    NOTIFY_REWARD_GIFT(21),
    NOTIFY_ROOM_PROP_CHANGE(22),
    NOTIFY_ROOM_PROP_CHANGE_ROOM(23),
    NOTIFY_ROOM_PROP_GUIDE(24),
    NOTIFY_ROOM_PROP_REWARD_COINS(25),
    NOTIFY_SEND_MSG_TO_FRIENDS(26),
    NOTIFY_SHIELD_PROTECT_IN_ROOM(27),
    NOTIFY_TOP_SHOW_NEW(28),
    NOTIFY_TOP_SHOW_SYNTHESIS(29),
    NOTIFY_TOP_SHOW_TICKET(30),
    NOTIFY_USER_COIN_CHANGE(31),
    NOTIFY_USER_FRIEND_ADD_AUTO(32),
    NOTIFY_USER_UGLY_FORBID(33),
    NOTIFY_WEALTH_COIN(34),
    NOTIFY_WEALTH_INVITE_ENTER(35),
    NOTIFY_WEAPON_MSG(36);

    private final int value;

    GameNotifyType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Overloads the enum's own valueOf(String) and scans all 37 constants for an equal code. For
     * example, 18 gives NOTIFY_LINK, while 1 gives UNKNOWN because APP_TOMORROW_NOTIFY carries
     * 1003.
     */
    public static GameNotifyType valueOf(int value) {
        for (GameNotifyType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
