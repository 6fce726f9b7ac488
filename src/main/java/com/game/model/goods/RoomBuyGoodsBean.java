/*
 * Serializable room event: a user's uid, nickname and icon with a GoodsType.
 */
package com.game.model.goods;

import com.game.model.GoodsType;

import java.io.Serializable;

public class RoomBuyGoodsBean implements Serializable {
    public long uid;
    public String nickName;
    public String icon;
    public GoodsType type;
}
