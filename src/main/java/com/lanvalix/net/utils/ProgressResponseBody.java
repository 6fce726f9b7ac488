/*
 * Wraps an OkHttp ResponseBody so that reading it reports download progress to a
 * FileDownloadCallback. The content type and length come from the wrapped body. source() wraps the
 * inner source in a counting ForwardingSource on the first call and returns that same buffered
 * source afterwards, so every read goes through one counter.
 */
package com.lanvalix.net.utils;

import java.io.IOException;

import app.util.ObjectUtils;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a download body and tells the callback the bytes read and the percentage done.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final FileDownloadCallback callback;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, FileDownloadCallback callback) {
        this.responseBody = responseBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is cached because a fresh wrapper on each call would restart the count at
        // zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long totalRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // The end-of-stream result of -1 adds nothing, so the total stays at the bytes
                    // actually read.
                    totalRead += read != -1 ? read : 0;
                    // An unknown length (-1) or a length of 0 means no progress calls, which also
                    // avoids dividing by zero. For example, 300 of 1200 bytes reports 25.
                    long total = contentLength();
                    if (ObjectUtils.isNotNull(callback) && total > 0) {
                        callback.onProgress(totalRead, (int) (totalRead * 100 / total));
                    }
                    return read;
                }
            });
        }
        return bufferedSource;
    }
}
