package com.game.ui.gameroom.service;

/**
 * Receives the microphone's recorded audio buffers from the voice service.
 */
public interface AudioListener {
    void onAudioData(byte[] bytes);
}
