/*
 * Serializable goods entry: id, image, count, price and a show-animation flag.
 */
package com.game.model.goods;

import java.io.Serializable;

public class RamadanGoodsBean implements Serializable {
    public long goodsId;
    public String goodsImg;
    public int count;
    public int price;
    public boolean isShowAnim;
}
