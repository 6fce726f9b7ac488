package com.lanvalix.image.release;

/**
 * Size to decode a fetched image to; zero keeps the image's own size.
 */
public class ImageRequestOptions {

    public int width;
    public int height;

    public ImageRequestOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
