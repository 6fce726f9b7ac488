/*
 * Top-show classification ids: headwear 1, jacket 2.
 */
package com.game.model.goods;

public enum TopshowClassificationIdEnum {
    HEADWEAR(1),
    JACKET(2);

    public final int code;

    TopshowClassificationIdEnum(int code) {
        this.code = code;
    }
}
