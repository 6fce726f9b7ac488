/*
 * Application-level interceptor that logs each request URL before it is sent and the elapsed time
 * once the response arrives, then prints the request headers to standard output.
 */
package com.lanvalix.http;

import com.lanvalix.common.logger.HttpLog;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // nanoTime is monotonic, so the difference is a valid duration; dividing by 1e6 gives
        // milliseconds, e.g. 12,345,678 ns logs as 12.3ms.
        long startTime = System.nanoTime();

        HttpLog.httpD(String.format(Locale.ENGLISH,
                "Sending request %s", request.url()));

        prepareRequest(request);

        Response response = chain.proceed(request);
        long endTime = System.nanoTime();

        // Logs response.request().url(), which can differ from the sent URL after redirects,
        // because OkHttp follows redirects below this application interceptor.
        HttpLog.httpD(String.format(Locale.ENGLISH,
                "Received response for %s in %.1fms%n",
                response.request().url(), (endTime - startTime) / 1e6d));

        // Prints the headers of the request as received here, not those added by network
        // interceptors such as RouteInterceptor.
        System.out.println("InterceptorApply header:" + request.headers());

        return response;
    }

    // Currently hands the request back unchanged.
    private static Request prepareRequest(Request request) {
        return request;
    }
}
