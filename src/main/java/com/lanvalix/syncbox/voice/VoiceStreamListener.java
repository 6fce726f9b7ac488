package com.lanvalix.syncbox.voice;

/**
 * Receives the recording steps of the chat's voice button.
 */
public interface VoiceStreamListener {
    void onVoiceStream(VoiceStreamEvent event);
}
