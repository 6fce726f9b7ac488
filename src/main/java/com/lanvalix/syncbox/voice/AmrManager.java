/*
 * A single enum instance owns at most one MediaPlayer. playAudio first releases any current
 * player, then prepares and starts a new one from the path. Normal completion and any failure both
 * release the player and call the listener's playComplete.
 */
package com.lanvalix.syncbox.voice;

import android.content.Context;
import android.media.MediaPlayer;

import base.common.logger.AppLogger;

/**
 * Plays one AMR voice clip at a time; starting a clip stops the one playing.
 */
public enum AmrManager {
    INSTANCE;

    private MediaPlayer mediaPlayer;

    public synchronized void playAudio(Context context, String path, final VoicePlayListener listener) {
        // Releasing the previous player first is what keeps only one clip sounding.
        stopAudio();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAudio();
                    if (listener != null) {
                        listener.playComplete();
                    }
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Throwable t) {
            AppLogger.e(t);
            // On failure the listener still gets playComplete, so a caller waiting for the end is
            // not left waiting.
            stopAudio();
            if (listener != null) {
                listener.playComplete();
            }
        }
    }

    public synchronized void stopAudio() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Throwable t) {
                AppLogger.e(t);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
