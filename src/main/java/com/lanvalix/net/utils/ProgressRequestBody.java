/*
 * Wraps an OkHttp RequestBody. The content type and length come from the wrapped body, and writeTo
 * sends the wrapped body through a counting sink that reports each written chunk to the
 * MultipartCallback.
 */
package com.lanvalix.net.utils;

import java.io.IOException;

import app.util.ObjectUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps an upload body and tells the callback how many bytes have been written.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final MultipartCallback callback;

    public ProgressRequestBody(RequestBody requestBody, MultipartCallback callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once before writing. A value of -1 (unknown) or 0 turns reporting off
        // through the total > 0 check, which also keeps the percentage below from dividing by
        // zero.
        final long total = contentLength();
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The count rises only after the chunk reaches the real sink, so a chunk whose
                // write throws is never reported.
                super.write(source, byteCount);
                written += byteCount;
                if (ObjectUtils.isNotNull(callback) && total > 0) {
                    // The percentage is computed in long arithmetic before the int cast: 512 of
                    // 2048 bytes gives 25.
                    callback.onProgress(written, (int) (written * 100 / total));
                }
            }
        });
        requestBody.writeTo(bufferedSink);
        // The flush pushes the last buffered bytes through the counting sink; without it the final
        // chunk could stay in the buffer and never be reported.
        bufferedSink.flush();
    }
}
