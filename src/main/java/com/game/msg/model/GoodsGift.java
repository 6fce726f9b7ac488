/*
 * Value object describing a goods gift by type, count and coins. The fields are set only in the
 * constructor and read through getters. The static send posts an instance on the event bus through
 * EventBusHelper, so subscribers to GoodsGift receive it.
 */
package com.game.msg.model;

import com.game.model.GoodsType;
import com.lanvalix.eventbus.EventBusHelper;

public class GoodsGift {

    private GoodsType goodsType;

    private int count;

    private long coins;

    public GoodsGift(GoodsType goodsType, int count, long coins) {
        this.count = count;
        this.coins = coins;
        this.goodsType = goodsType;
    }

    public int getCount() {
        return count;
    }

    public GoodsType getGoodsType() {
        return goodsType;
    }

    public long getCoins() {
        return coins;
    }

    /**
     * Posts the given instance as it is, with no null check here.
     */
    public static void send(GoodsGift goodsGift) {
        EventBusHelper.post(goodsGift);
    }
}
