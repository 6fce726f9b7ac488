/*
 * Report reasons with integer codes 1 to 7, with harassment first and IM reports last.
 */
package com.game.model.sys;

public enum ReportEnum {
    HARASSMENTININSULTS(1),
    SEXUALCONTENTS(2),
    ADVERTISING(3),
    ILLEGALCONTENTS(4),
    FRAUD(5),
    OTHER(6),
    IM_REPORT(7);

    public final int code;

    ReportEnum(int code) {
        this.code = code;
    }
}
