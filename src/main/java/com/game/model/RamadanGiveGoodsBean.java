package com.game.model;

import java.io.Serializable;

/**
 * A Ramadan present given to me in a room.
 */
public class RamadanGiveGoodsBean implements Serializable {
    public long giverUid;
    public String giverUserName;
    public String giverAvatar;
    public int relation;
    public long goodsId;
    public int count;
    public String goodsImg;
    public int goodsPrice;
}
