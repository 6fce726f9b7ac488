package com.lanvalix.model.vo.newmsg;

/**
 * The state of a two-player game invite: waiting, or how it ended.
 */
public enum LorneNoInviteMsgStatus {
    Init(0),
    Accepted(1),
    Refuse(2),
    Invalid(3),
    Victory(4),
    Failure(5),
    Draw(6);

    private final int value;

    LorneNoInviteMsgStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static LorneNoInviteMsgStatus valueOf(int value) {
        for (LorneNoInviteMsgStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return Init;
    }
}
