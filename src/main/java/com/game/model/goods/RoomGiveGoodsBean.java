package com.game.model.goods;

import java.io.Serializable;

/**
 * uid gave count flowers to bid.
 */
public class RoomGiveGoodsBean implements Serializable {
    public long uid;
    public String uName;
    public long bid;
    public String bName;
    public int count;
    public FlowerGoodsType type;
}
