/*
 * Stand-in for the Cocos2d-x game engine's Cocos2dxHelper (org.cocos2dx.lib, not served): whether
 * the game's activity is on screen (between its onResume and onPause).
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    private static volatile boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void setActivityVisible(boolean visible) {
        activityVisible = visible;
    }
}
