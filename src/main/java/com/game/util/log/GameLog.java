package com.game.util.log;

/**
 * Game room log: the same entries as GameLogger (filed in the game log).
 */
public class GameLog extends GameLogger {
}
