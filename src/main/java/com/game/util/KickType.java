package com.game.util;

/**
 * What happened when one player kicked another out of a room where shields and guards can block
 * the kick; the code is the "type" of the room's shield-consume notice.
 */
public enum KickType {
    Unknown(0),
    TrapShieldNotBroken(1),
    TrapShieldBroken(2),
    ReboundShieldNotBroken(3),
    ReboundShieldBroken(4),
    TrapGuardNotBroken(5),
    TrapGuardBroken(6),
    ReboundGuardNotBroken(7),
    ReboundGuardBroken(8),
    KickedOutOfRoomNoShieldAndGuard(9),
    NotKickedOutOfRoomNoShieldAndGuard(10),
    TriggerTrapShieldOrGuard(11),
    TriggerReboundShieldOrGuard(12),
    ShieldOrGuardBroken(13);

    public final int value;

    KickType(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives Unknown.
     */
    public static KickType valueOf(int code) {
        for (KickType type : values()) {
            if (type.value == code) {
                return type;
            }
        }
        return Unknown;
    }
}
