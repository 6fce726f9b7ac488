package com.game.model.goods;

public class BlackStoreGoods {
}
