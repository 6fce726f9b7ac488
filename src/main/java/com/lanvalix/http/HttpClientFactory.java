/*
 * Builds and hands out the app's OkHttp clients and Retrofit services. Three clients are created
 * lazily as process-wide singletons, each checked again inside a lock on the class. One is a
 * download client whose network interceptor reports progress; the other two are an API client and
 * a plain client whose network interceptor signs or decorates requests by host and path.
 * newFileDownloadClient builds a fresh, unshared download client on each call. The two Retrofit
 * factories share the API client and deliver callbacks on a fixed pool of five threads.
 */
package com.lanvalix.http;

import com.lanvalix.constants.UrlConstants;
import com.lanvalix.api.AccountConnectService;
import com.lanvalix.api.ApiService;
import com.lanvalix.net.utils.FileDownloadCallback;

import base.common.logger.AppLogger;

import retrofit2.Retrofit;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    /**
     * Callback executor for both Retrofit factories; at most five callbacks run at the same time.
     */
    private static Executor executor = Executors.newFixedThreadPool(5);
    private static OkHttpClient apiClient;
    private static OkHttpClient fileDownloadClient;
    private static OkHttpClient plainClient;

    /**
     * The client is built once, but the handler is registered on every call, so each download URL
     * must come through here or through newFileDownloadClient before its request runs, or no
     * progress is reported.
     */
    public static OkHttpClient getFileDownloadClient(String url, FileDownloadCallback fileDownloadHandler) {
        if (null == fileDownloadClient) {
            synchronized (HttpClientFactory.class) {
                if (null == fileDownloadClient) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.writeTimeout(15L, TimeUnit.SECONDS);
                    builder.connectTimeout(15L, TimeUnit.SECONDS);
                    builder.readTimeout(20L, TimeUnit.SECONDS);
                    // Redirects that switch between http and https are not followed; other
                    // redirects are, and each hop passes through DownloadInterceptor, which moves
                    // the callback to the new URL.
                    builder.followSslRedirects(false);
                    builder.followRedirects(true);
                    builder.addInterceptor(new LoggingInterceptor());
                    builder.addNetworkInterceptor(new DownloadInterceptor());
                    fileDownloadClient = builder.build();
                    // Caps concurrent requests on this shared client at three; further calls wait
                    // in the dispatcher queue.
                    fileDownloadClient.dispatcher().setMaxRequests(3);
                }
            }
        }
        DownloadInterceptor.registerDownloadHandler(url, fileDownloadHandler);
        return fileDownloadClient;
    }

    /**
     * Same timeouts and interceptors as getFileDownloadClient, but without the three-request cap;
     * each call builds a new client with its own dispatcher and connection pool.
     */
    public static OkHttpClient newFileDownloadClient(String url, FileDownloadCallback fileDownloadHandler) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.followSslRedirects(false);
        builder.followRedirects(true);
        builder.addInterceptor(new LoggingInterceptor());
        builder.addNetworkInterceptor(new DownloadInterceptor());
        OkHttpClient fileDownloadClient = builder.build();
        DownloadInterceptor.registerDownloadHandler(url, fileDownloadHandler);
        return fileDownloadClient;
    }

    public static OkHttpClient getApiClient() {
        if (null == apiClient) {
            synchronized (HttpClientFactory.class) {
                if (null == apiClient) {
                    // If building throws, the error is logged and apiClient stays null, so this
                    // call returns null and the next call tries again.
                    try {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // No write timeout is set here, so OkHttp's default write timeout applies
                        // to this client.
                        builder.connectTimeout(15L, TimeUnit.SECONDS);
                        builder.readTimeout(15L, TimeUnit.SECONDS);
                        builder.followSslRedirects(false);
                        builder.followRedirects(true);
                        builder.addInterceptor(new LoggingInterceptor());
                        builder.addNetworkInterceptor(new RouteInterceptor());
                        apiClient = builder.build();
                    } catch (Throwable e) {
                        AppLogger.e(e);
                    }
                }
            }
        }

        return apiClient;
    }

    /**
     * Configured like the API client but with a 15-second write timeout and no try/catch around
     * the build.
     */
    public static OkHttpClient getPlainClient() {
        if (null == plainClient) {
            synchronized (HttpClientFactory.class) {
                if (null == plainClient) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.writeTimeout(15L, TimeUnit.SECONDS);
                    builder.connectTimeout(15L, TimeUnit.SECONDS);
                    builder.readTimeout(15L, TimeUnit.SECONDS);
                    builder.followSslRedirects(false);
                    builder.followRedirects(true);
                    builder.addInterceptor(new LoggingInterceptor());
                    builder.addNetworkInterceptor(new RouteInterceptor());
                    plainClient = builder.build();
                }
            }
        }

        return plainClient;
    }

    /**
     * A new Retrofit instance is built on every call, with the API URL variant chosen by true and
     * the AccountConnectService interface; otherwise the same as createApiService.
     */
    public static AccountConnectService createSecureApiService() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(UrlConstants.getApiUrl(true));
        builder.client(getApiClient());
        builder.callbackExecutor(executor);
        Retrofit retrofit = builder.build();
        return retrofit.create(AccountConnectService.class);
    }

    public static ApiService createApiService() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(UrlConstants.getApiUrl(false));
        builder.client(getApiClient());
        builder.callbackExecutor(executor);
        Retrofit retrofit = builder.build();
        return retrofit.create(ApiService.class);
    }
}
