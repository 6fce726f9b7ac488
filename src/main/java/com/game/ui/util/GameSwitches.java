/*
 * Holds one mutable global flag, false until some code sets it.
 */
package com.game.ui.util;

public class GameSwitches {
    /**
     * 全局开关
     * */
    public static boolean enabled = false;
}
