package com.game.model.task;

public class GameTask {
}
