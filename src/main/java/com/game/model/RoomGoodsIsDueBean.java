/*
 * Serializable pair: a GoodsType and its less-than-72-hours flag.
 */
package com.game.model;

import java.io.Serializable;

public class RoomGoodsIsDueBean implements Serializable {
    public GoodsType type;
    public boolean goodsLessThan72Hours;
}
