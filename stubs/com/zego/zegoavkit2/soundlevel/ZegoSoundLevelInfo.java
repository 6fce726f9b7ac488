/*
 * Stand-in for the Zego voice SDK's ZegoSoundLevelInfo (com.zego.zegoavkit2.soundlevel, not served).
 */
package com.zego.zegoavkit2.soundlevel;

public class ZegoSoundLevelInfo {
    public String streamID;
    public float soundLevel;

    public ZegoSoundLevelInfo(String streamID, float soundLevel) {
        this.streamID = streamID;
        this.soundLevel = soundLevel;
    }
}
