/*
 * A static field holds the player now sounding. play stops and releases it, then prepares a new
 * player synchronously and stores it only once start succeeds. Completion or failure releases the
 * new player.
 */
package com.lanvalix.sys.utils;

import android.media.MediaPlayer;

import base.common.logger.AppLogger;

/**
 * Plays one sound file at a time; playing another stops the one before.
 */
public class AudioPlayerUtils {
    private static MediaPlayer mediaPlayer;

    public static synchronized void play(String path, final MediaPlayer.OnCompletionListener listener) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                    // The caller's listener runs before the release, while the player passed to it
                    // is still valid.
                    release(mp);
                }
            });
            player.prepare();
            player.start();
            // Assigned only after start, so a failed play leaves the field null rather than
            // pointing at a released player.
            mediaPlayer = player;
        } catch (Throwable e) {
            AppLogger.e(e);
            player.release();
        }
    }

    public static synchronized void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Throwable e) {
                AppLogger.e(e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private static synchronized void release(MediaPlayer player) {
        // The identity check leaves the field alone when it already holds a different player.
        if (mediaPlayer == player) {
            mediaPlayer = null;
        }
        player.release();
    }
}
