/*
 * Stand-in for the Zego voice SDK's IZegoAudioRecordCallback2 (com.zego.zegoliveroom.callback, not served).
 */
package com.zego.zegoliveroom.callback;

public interface IZegoAudioRecordCallback2 {
    void onAudioRecordCallback(byte[] buffer, int size, int sampleRate, int channelCount, int bitDepth);
}
