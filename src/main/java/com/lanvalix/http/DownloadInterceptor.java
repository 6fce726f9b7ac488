/*
 * Attaches per-URL download progress callbacks to responses. Callers register a callback under the
 * exact request URL string in the shared static map. Running as a network interceptor, intercept
 * wraps each response body in a ProgressResponseBody with the callback found for that URL. On a
 * redirect, the callback is registered again under the resolved Location URL, and the redirect
 * response itself gets none, so progress is reported on the final hop.
 */
package com.lanvalix.http;

import app.util.ObjectUtils;

import com.lanvalix.common.logger.HttpLog;
import com.lanvalix.net.utils.FileDownloadCallback;
import com.lanvalix.net.utils.ProgressResponseBody;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadInterceptor implements Interceptor {

    /**
     * Keys must equal HttpUrl.toString() of the request for intercept to find them.
     */
    public static ConcurrentHashMap<String, FileDownloadCallback> handlers = new ConcurrentHashMap<String, FileDownloadCallback>();

    public static void registerDownloadHandler(String url, FileDownloadCallback handler) {
        // Blank URLs and null handlers are ignored; registering the same URL again replaces the
        // earlier handler.
        if (!ObjectUtils.isBlank(url) && ObjectUtils.isNotNull(handler)) {
            HttpLog.httpD("setFileDownloadHandler:" + url + "\nhandler:" + handler);
            handlers.put(url, handler);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Response originalResponse = chain.proceed(request);

        FileDownloadCallback lisenter = handlers.get(url.toString());
        if (lisenter != null && originalResponse.isRedirect()) {
            String location = originalResponse.header("Location");
            // Relative Location values are resolved against the request URL; a missing or
            // unparseable one leaves no entry for the next hop.
            HttpUrl target = location == null ? null : url.resolve(location);
            if (target != null) {
                handlers.put(target.toString(), lisenter);
            }
            lisenter = null;
        }
        HttpLog.httpD("download:" + url + "\nhandler:" + lisenter);
        Response.Builder responseBuilder = originalResponse.newBuilder();
        // Every response is wrapped, even when no callback applies, in which case null is passed
        // to ProgressResponseBody.
        responseBuilder.body(new ProgressResponseBody(originalResponse.body(), lisenter));
        return responseBuilder.build();
    }
}
