/*
 * Enum mapping integer codes from home page entry clicks to constants.
 */
package com.game.model;

/**
 * 主页点击入口
 */
public  enum HomePageTypeEnum {
    PUBLICROOM(1),
    FRIENDROOM(2),
    ACTIVITY(3),
    RECHARGE(4),
    UNKNOWN(-1);

    public int code;

    HomePageTypeEnum(int code) {
        this.code = code;
    }

    /**
     * Codes outside 1 to 4 fall back to UNKNOWN, so both -1 and, say, 9 resolve to it.
     */
    public static HomePageTypeEnum valueOf(int code) {
        for (HomePageTypeEnum typeEnum : HomePageTypeEnum.values()) {
            if (code == typeEnum.code) {
                return typeEnum;
            }
        }

        return UNKNOWN;
    }
}
