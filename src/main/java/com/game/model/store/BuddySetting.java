package com.game.model.store;

public class BuddySetting {
}
