/*
 * Three clone-check kinds with fixed integer codes 1 to 3.
 */
package com.game.model.goods;

public enum CheckCloneType {
    CHECKUSERID(1),
    CHECKPWD(2),
    CHECKPREFIX(3);

    public final int code;

    CheckCloneType(int code) {
        this.code = code;
    }
}
