package com.game.model;

public class ActivityInfoBean {
}
