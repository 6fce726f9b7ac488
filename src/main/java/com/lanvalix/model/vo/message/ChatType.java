/*
 * Maps the numeric content type of a chat message to an enum. The values come in numbered groups
 * with gaps (4 to 9 and 19 are unused), and valueOf(int) returns UNKNOWN for any number not
 * listed. ChatTypeConvertUtils switches on these values to choose the class that rebuilds a stored
 * message's content.
 */
package com.lanvalix.model.vo.message;

/**
 * The content type of a chat message (the message's content_type).
 */
public enum ChatType {
    /**
     * -1 rather than 0, because 0 is TEXT.
     */
    UNKNOWN(-1),
    TEXT(0),
    PIC_FILE(1),
    VOICE(2),
    PASTER_IMG(3),
    CARD_T1(10),
    CARD_T2(11),
    CARD_T3(12),
    CARD_T4(13),
    SAY_HI(14),
    FOLLOW_ME(15),
    SHARE_FEED_CARD(16),
    SHARE_FEED_CARD_TEXT(17),
    SHARE_USER_CARD(18),
    UPDATE(20),
    RELATION_OP(21),
    SEND_VIP(22),
    SYS_TIP(23),
    UPLOAD_LOG(24),
    BECOME_FRIEND(30),
    BECOME_FRIEND_CLONE(31),
    BECOME_FRIEND_CLONE_TIP(32),
    DOUBLE_GAME_INVITE(40),
    REWARD_INFO(41),
    REWARD_GIFT(42),
    ACTIVITY_REWARD_INFO(43),
    ACTIVITY_REWARD_GIFT(44),
    GUARD_INFO(45),
    INVITE_CHECKING(46),
    ACTIVITY_WEALTH_INVITE_FRIEND(50),
    ACTIVITY_WEALTH_INVITE_ME(51),
    ACTIVITY_WEALTH_COIN(52),
    ACTIVITY_WEALTH_JOINED(53),
    ACTIVITY_WEALTH_REMIND(54),
    VIDEO_CHAT_SINGLE_INVITE(60),
    VIDEO_CHAT_SINGLE_INVITE_CANCEL(61),
    VIDEO_CHAT_SINGLE_INVITE_TIME_OUT(62),
    VIDEO_CHAT_SINGLE_INVITE_REFUSE(63);

    private final int value;

    ChatType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown number gives UNKNOWN.
     */
    public static ChatType valueOf(int value) {
        for (ChatType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
