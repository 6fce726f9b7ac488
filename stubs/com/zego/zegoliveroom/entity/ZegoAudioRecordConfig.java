/*
 * Stand-in for the Zego voice SDK's ZegoAudioRecordConfig (com.zego.zegoliveroom.entity, not served).
 */
package com.zego.zegoliveroom.entity;

public class ZegoAudioRecordConfig {
    public int sampleRate;
    public int mask;
}
