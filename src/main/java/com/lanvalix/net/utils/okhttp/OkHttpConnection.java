/*
 * Adapts OkHttp to the file downloader's connection interface. Headers and the method collect in a
 * Request.Builder, and the Request is built once, by whichever of getRequestHeaderFields or
 * execute runs first. Builder changes made after that are not seen until ending clears the
 * Request. execute runs the call synchronously and stores the Response, which the stream, code and
 * response-header getters read; ending closes the body and clears both. ClientConnectionFactory
 * builds one OkHttpClient lazily and hands it to each new connection.
 */
package com.lanvalix.net.utils.okhttp;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A download connection of the file downloader made through OkHttp.
 */
public class OkHttpConnection implements FileDownloadConnection {
    private final OkHttpClient client;
    private final Request.Builder requestBuilder;
    private Request request;
    private Response response;

    public OkHttpConnection(String url, OkHttpClient client) {
        this.client = client;
        this.requestBuilder = new Request.Builder().url(url);
    }

    @Override
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Calling this before execute fails with IOException, while getResponseCode uses
        // IllegalStateException for the same case.
        if (response == null) throw new IOException("Please invoke #execute first!");
        ResponseBody body = response.body();
        if (body == null) throw new IOException("No body found on response!");
        // The stream belongs to the response body, which ending closes.
        return body.byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        if (request == null) {
            request = requestBuilder.build();
        }
        return request.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        // Returns null before execute and after ending.
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return response == null ? null : response.header(name);
    }

    @Override
    public boolean setRequestMethod(String method) {
        // A null body is passed, so a method OkHttp requires a body for, such as POST, makes this
        // throw instead of returning false.
        requestBuilder.method(method, null);
        return true;
    }

    @Override
    public void execute() throws IOException {
        if (request == null) {
            request = requestBuilder.build();
        }
        Call call = client.newCall(request);
        // Blocks the calling thread until the response arrives. On a network error it throws
        // IOException and leaves the previous response field as it was.
        response = call.execute();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null) throw new IllegalStateException("Please invoke #execute first!");
        return response.code();
    }

    @Override
    public void ending() {
        // Clearing the request lets the next execute rebuild it from the builder's current headers
        // and method.
        request = null;
        if (response != null && response.body() != null) {
            response.body().close();
        }
        response = null;
    }

    public static class ClientConnectionFactory implements FileDownloadHelper.ConnectionCreator {
        /**
         * Built on the first create and then shared by every connection this factory makes.
         */
        private OkHttpClient client;
        private final OkHttpClient.Builder builder;

        public ClientConnectionFactory(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            if (client == null) {
                // The lock is the class object, which all factory instances share. The second null
                // check stops two threads that both saw null from each building a client.
                synchronized (ClientConnectionFactory.class) {
                    if (client == null) {
                        // Without a builder, a default OkHttpClient is used.
                        client = builder != null ? builder.build() : new OkHttpClient();
                    }
                }
            }
            return new OkHttpConnection(url, client);
        }
    }
}
