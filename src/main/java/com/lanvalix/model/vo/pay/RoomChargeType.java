package com.lanvalix.model.vo.pay;

/**
 * What a recharge started in the room is for.
 */
public enum RoomChargeType {
    CHARGE_VIP_FOR_HEADFRAME,
    CHARGE_FOR_BUY_PROP,
    CHARGE_FOR_RAMADAN
}
