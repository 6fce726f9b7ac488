package com.game.model.goods;

public class RoomGiveGoodsBean {
}
