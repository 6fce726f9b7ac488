/*
 * Ties each constant to an integer code, with UNKNOWN as the fallback for unmatched codes.
 */
package com.game.model;

public enum EidAlAdhaEnum {
    UNKNOWN(0),
    BEEF(1),
    LAMB(2);

    public final int code;

    EidAlAdhaEnum(int code) {
        this.code = code;
    }

    /**
     * Linear scan over values(); an unmatched code such as 7 returns UNKNOWN, never null or an
     * exception.
     */
    public static EidAlAdhaEnum valueOf(int code) {
        for (EidAlAdhaEnum type : EidAlAdhaEnum.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
