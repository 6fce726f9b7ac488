package com.game.model.goods;

import java.io.Serializable;

/**
 * The black-street purchase to resume after a top-up in a room.
 */
public class BlackStoreGoodsForPay implements Serializable {
    public int goodsTypeValue;
    public BlackStoreGoods.PriceBean priceBean;
}
