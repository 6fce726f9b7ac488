package com.lanvalix.syncbox.voice;

/**
 * Told when a voice clip has finished playing.
 */
public interface VoicePlayListener {
    void playComplete();
}
