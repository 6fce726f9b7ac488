/*
 * Stand-in for the Zego voice SDK's IZegoSoundLevelCallback (com.zego.zegoavkit2.soundlevel, not served).
 */
package com.zego.zegoavkit2.soundlevel;

public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevelInfo);
}
