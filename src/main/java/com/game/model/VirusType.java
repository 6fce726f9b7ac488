/*
 * Five virus colours, told apart only by name and ordinal.
 */
package com.game.model;

public enum VirusType {
    RedVirus,
    OrangeVirus,
    PinkVirus,
    PurpleVirus,
    GreenVirus;
}
