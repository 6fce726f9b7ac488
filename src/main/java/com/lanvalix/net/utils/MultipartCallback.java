package com.lanvalix.net.utils;

/**
 * Told how far a multipart upload has got; ratio is a percentage.
 */
public interface MultipartCallback {
    void onProgress(long bytesWritten, int ratio);
}
