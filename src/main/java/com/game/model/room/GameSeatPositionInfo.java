package com.game.model.room;

public class GameSeatPositionInfo {
}
