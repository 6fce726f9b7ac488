/*
 * Stand-in for the Cocos2d-x game engine's CocosLog (org.cocos2dx.lib.utils, not served).
 */
package org.cocos2dx.lib.utils;

import android.util.Log;

public class CocosLog {

    private static final String TAG = "CocosLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
