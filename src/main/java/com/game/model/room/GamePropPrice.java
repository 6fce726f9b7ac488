/*
 * Serializable price of a game prop by goods id, with a toString listing both fields.
 */
package com.game.model.room;

import java.io.Serializable;

public class GamePropPrice implements Serializable {
    public int goodsId;
    public int goodsPrice;

    @Override
    public String toString() {
        return "GamePropPrice{" +
                "goodsId=" + goodsId +
                ", goodsPrice=" + goodsPrice +
                '}';
    }
}
