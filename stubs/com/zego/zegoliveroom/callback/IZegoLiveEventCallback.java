/*
 * Stand-in for the Zego voice SDK's IZegoLiveEventCallback (com.zego.zegoliveroom.callback, not served).
 */
package com.zego.zegoliveroom.callback;

import java.util.HashMap;

public interface IZegoLiveEventCallback {
    void onLiveEvent(int code, HashMap<String, String> infos);
}
