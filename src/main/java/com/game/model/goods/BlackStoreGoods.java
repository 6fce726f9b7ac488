package com.game.model.goods;

import com.game.model.GoodsType;

import java.io.Serializable;
import java.util.List;

/**
 * A black-street product (Time Thief, Strong, Visible Online, Time Rewind, Clone) with its prices.
 * currentTime is the server time the list was fetched at; endTime is when mine runs out.
 */
public class BlackStoreGoods implements Serializable {
    public GoodsType goodsType;
    public String sku;
    public String name;
    public int status;
    public String icon;
    public String invalidIcon;
    public long endTime;
    public long currentTime;
    public SubscriptionStatus subscriptionStatus;
    public List<PriceBean> priceList;

    /**
     * One price of a product: coinPrice coins for duration units.
     */
    public static class PriceBean implements Serializable {
        public GoodsType goodsType;
        public GoodsUnitType unit;
        public int duration;
        public int coinPrice;
        public int code;

        @Override
        public String toString() {
            return "PriceBean{" +
                    "goodsType=" + goodsType +
                    ", unit=" + unit +
                    ", duration=" + duration +
                    ", coinPrice=" + coinPrice +
                    ", code=" + code +
                    '}';
        }
    }
}
