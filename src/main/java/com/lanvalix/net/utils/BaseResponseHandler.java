package com.lanvalix.net.utils;

import okhttp3.Callback;

/**
 * Common base of the OkHttp and text handlers: an OkHttp callback that also takes upload progress.
 */
public abstract class BaseResponseHandler implements Callback, ResponseListener, MultipartCallback {

    @Override
    public void onProgress(long bytesWritten, int ratio) {
    }
}
