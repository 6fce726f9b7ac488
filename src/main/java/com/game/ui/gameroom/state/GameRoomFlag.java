/*
 * Holds one static boolean switch, false until enable() is called; disable() turns it off again.
 */
package com.game.ui.gameroom.state;

public class GameRoomFlag {
    private static boolean enabled;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void disable() {
        enabled = false;
    }

    public static void enable() {
        enabled = true;
    }

}
