/*
 * Mutable pair of float x and y coordinates set by the constructor.
 */
package com.game.model;

public class PositionF{
	public float positionX;
	public float positionY;
	public PositionF(float positionX, float positionY) {
		super();
		this.positionX = positionX;
		this.positionY = positionY;
	}
}
