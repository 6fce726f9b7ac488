package com.game.model;

public class GarageResultBean {
}
