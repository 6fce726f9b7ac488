/*
 * Stand-in for the Zego voice SDK's IZegoLoginCompletionCallback (com.zego.zegoliveroom.callback, not served).
 */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList);
}
