/*
 * Enum mapping integer codes to the target chosen when leaving a room.
 */
package com.game.model;

/**
 * 退出房间去点其他活动
 */
public enum ExitRoomToOtherActivityEnum {
    TOVIPDETAIL(1),
    TOWEAPON(2),
    EXIT(0);


    public int code;

    ExitRoomToOtherActivityEnum(int code) {
        this.code = code;
    }

    /**
     * Unmatched codes fall back to EXIT, which also owns code 0, so both 7 and 0 give EXIT.
     */
    public static ExitRoomToOtherActivityEnum valueOf(int code) {
        for (ExitRoomToOtherActivityEnum typeEnum : ExitRoomToOtherActivityEnum.values()) {
            if (code == typeEnum.code) {
                return typeEnum;
            }
        }

        return EXIT;
    }
}
