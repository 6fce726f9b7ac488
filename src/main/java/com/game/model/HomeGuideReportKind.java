/*
 * Home-guide report kinds, each with a fixed integer code.
 */
package com.game.model;

public enum HomeGuideReportKind {
    NEWUSER(1),
    OLDUSER(2),
    EXTENSIONUSER(3);

    public final int code;

    HomeGuideReportKind(int code) {
        this.code = code;
    }
}
