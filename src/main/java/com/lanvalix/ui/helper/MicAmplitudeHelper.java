/*
 * Maps a MediaRecorder's peak amplitude since its previous read to a volume level from 0.2 to 1.0
 * in steps of 0.2. A null recorder gives 0.2.
 */
package com.lanvalix.ui.helper;

import android.media.MediaRecorder;

import app.util.ObjectUtils;

public class MicAmplitudeHelper {
    public static float getVolumeLevel(MediaRecorder mRecorder) {
        float db = 0.2F;

        if (ObjectUtils.isNotNull(mRecorder)) {
            double mMaxAmplitude = (double) mRecorder.getMaxAmplitude();
            double volume = 0.0;

            if (mMaxAmplitude > 1.0) {
                // Converts to decibels. Amplitude 1000 gives 60 dB and level 0.4, while 32767
                // gives about 90.3 dB and level 1.0. An amplitude of 1 or less keeps 0 dB and
                // level 0.2.
                volume = 20 * Math.log10(mMaxAmplitude);
            }

            if (volume < 60.0) {
                // 保持默认等级
            } else if (volume < 70.0) {
                db = 0.4F;
            } else if (volume < 80.0) {
                db = 0.6F;
            } else if (volume < 90.0) {
                db = 0.8F;
            } else {
                db = 1.0F;
            }
        }

        return db;
    }
}
