package com.game.model;

public class RamadanGiveGoodsBean {
}
