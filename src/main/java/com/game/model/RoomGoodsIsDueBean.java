package com.game.model;

public class RoomGoodsIsDueBean {
}
