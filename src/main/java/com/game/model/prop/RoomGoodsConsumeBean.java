/*
 * Public serializable fields for one goods consumption in a room: the user id and nickname, goods
 * type, added time, icon and price.
 */
package com.game.model.prop;

import com.game.model.GoodsType;
import com.game.model.goods.BlackStoreGoods;

import java.io.Serializable;

public class RoomGoodsConsumeBean implements Serializable{
    public long uid;
    public String nickName;
    public GoodsType type;
    public int addTime;
    public String icon;
   public BlackStoreGoods.PriceBean priceBean;

    @Override
    public String toString() {
        // Leaves priceBean out.
        return "RoomGoodsConsumeBean{" +
                "uid=" + uid +
                ", nickName='" + nickName + '\'' +
                ", type=" + type +
                ", addTime=" + addTime +
                ", icon='" + icon + '\'' +
                '}';
    }
}
