/*
 * Wraps a SoundPool on the music stream with itself as the load-complete callback, so loadSound
 * both loads a raw resource and plays it once loading succeeds. Every pool call sits in a
 * catch-all that only logs. If building the pool fails, or after stopAndRelease, soundPool is null
 * and every method does nothing.
 */
package com.game.util;

import android.media.AudioManager;
import android.media.SoundPool;

import app.util.ObjectUtils;
import base.common.app.AppInfoUtils;

import com.game.util.log.GameLogger;

/**
 * Every successful load completion plays the sample that finished. After several quick loads, each
 * completion plays its own sample.
 */
public class SoundEffectPlayer implements SoundPool.OnLoadCompleteListener{

    private SoundPool soundPool;
    private int loadedSoundId;

    /**
     * 默认构造函数
     */
    public SoundEffectPlayer() {
        try {
            // Up to 4 streams can play at once; the last argument is the sample-rate-conversion
            // quality, set to 0.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(this);
        } catch (Throwable e) {
            GameLogger.e(e);
        }
    }

    public SoundEffectPlayer(int maxStreams) {
        try {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(this);
        } catch (Throwable e) {
            GameLogger.e(e);
        }
    }

    public void playSound(int soundId) {
        if (ObjectUtils.isNotNull(soundPool)) {
            try {
                // Plays at full volume on both channels, with priority 1, no loop (0) and normal
                // rate (1).
                soundPool.play(soundId, 1, 1, 1, 0, 1);
            } catch (Throwable e) {
                GameLogger.e(e);
            }
        }
    }

    public int loadSound(int resId, int priority) {

        int result = 0;
        if (ObjectUtils.isNotNull(soundPool)) {
            try {
                result = soundPool.load(AppInfoUtils.getAppContext(), resId, priority);
            } catch (Throwable e) {
                GameLogger.e(e);
            }
        }
        // Stores 0 when the pool is null or loading throws, and each call overwrites the previous
        // id.
        this.loadedSoundId = result;
        return this.loadedSoundId;
    }

    public void stopAndRelease(int streamId) {
        if (ObjectUtils.isNotNull(soundPool)) {
            try {
                soundPool.stop(streamId); //先停止正在播放的音效流
            } catch (Throwable e) {
                GameLogger.e(e);
            }
            try {
                // The released pool is dropped so later calls skip it; if release throws, the
                // reference stays set.
                soundPool.release(); // 释放音效资源。
                this.soundPool = null;
            } catch (Throwable e) {
                GameLogger.e(e);
            }
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Plays the finished sample only when it loaded successfully (status 0).
        if (status == 0) {
            playSound(sampleId);
        }
    }
}
