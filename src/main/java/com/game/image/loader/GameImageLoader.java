/*
 * Thin layer over ImageLoader.display for game images; load and loadGameIcon fix the size to
 * ORIGIN_IMAGE, while loadImage and displayImage take it from the caller.
 */
package com.game.image.loader;

import android.widget.ImageView;

import com.game.image.GameImageSource;

/**
 * Shows game images: head frames, shields and game icons.
 */
public class GameImageLoader {

    /**
     * Thumbnail sizes change only plain fids; full URLs and absolute paths load as given.
     */
    public static void loadImage(String fid, GameImageSource source, ImageView view) {
        ImageLoader.display(fid, source, view);
    }

    public static void displayImage(String fid, GameImageSource source, ImageView view) {
        loadImage(fid, source, view);
    }

    public static void load(String fid, ImageView view) {
        loadImage(fid, GameImageSource.ORIGIN_IMAGE, view);
    }

    public static void loadGameIcon(String fid, ImageView view) {
        loadImage(fid, GameImageSource.ORIGIN_IMAGE, view);
    }
}
