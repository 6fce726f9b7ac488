package com.game.model.room;

import java.io.Serializable;

/**
 * Where a seat is on screen, in pixels.
 */
public class GameSeatPositionInfo implements Serializable {
    public float x;
    public float y;
    public int width;
    public int height;
}
