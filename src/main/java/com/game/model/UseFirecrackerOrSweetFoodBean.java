package com.game.model;

public class UseFirecrackerOrSweetFoodBean {
}
