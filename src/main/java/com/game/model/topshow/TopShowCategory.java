package com.game.model.topshow;

/**
 * Top-show category codes. Code 101 is the skin colour, which is no shop item and gets no red dot.
 */
public enum TopShowCategory {
    COLOR(101);

    public final int code;

    TopShowCategory(int code) {
        this.code = code;
    }

    public static boolean isShowTipRed(Long code) {
        return code != null && code != COLOR.code;
    }
}
