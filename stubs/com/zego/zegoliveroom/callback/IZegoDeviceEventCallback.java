/*
 * Stand-in for the Zego voice SDK's IZegoDeviceEventCallback (com.zego.zegoliveroom.callback, not served).
 */
package com.zego.zegoliveroom.callback;

public interface IZegoDeviceEventCallback {
    void onDeviceError(String deviceName, int errorCode);
}
