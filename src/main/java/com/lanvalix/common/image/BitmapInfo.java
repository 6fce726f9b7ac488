package com.lanvalix.common.image;

/**
 * Pixel size of an image file, read without decoding it.
 */
public class BitmapInfo {
    public final int width;
    public final int height;

    public BitmapInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
