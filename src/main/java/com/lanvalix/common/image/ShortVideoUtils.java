package com.lanvalix.common.image;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Frames of local video files.
 */
public class ShortVideoUtils {

    /**
     * The first frame of the video, or null when it cannot be read.
     */
    public static Bitmap getVideoThumb(String videoPath) {
        if (videoPath == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
