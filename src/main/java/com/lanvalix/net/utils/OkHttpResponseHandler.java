/*
 * Adapts both Retrofit and raw OkHttp callbacks to one ResponseListener. Each success path reads
 * the body into a string and passes the status, text and URL to ResponseDispatcher. Each failure
 * path goes to dispatchFailure, which reports 1001.
 */
package com.lanvalix.net.utils;

import com.lanvalix.common.logger.HttpLog;

import app.util.ObjectUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class OkHttpResponseHandler extends BaseResponseHandler implements ResponseListener, retrofit2.Callback<ResponseBody> {
    protected Object tag;

    public OkHttpResponseHandler(Object _tag) {
        this.tag = _tag;
    }

    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {
        HttpLog.httpD("onSuccess  retrofit2 onResponse:" + response);
        try {
            String url = call.request().url().toString();
            // Retrofit's body() is null for non-2xx responses, so bodyStr stays null and the error
            // body is passed separately for logging.
            ResponseBody body = (ResponseBody) response.body();
            String bodyStr = null;
            if (!ObjectUtils.isNull(body)) {
                bodyStr = body.string();
            }
            ResponseDispatcher.dispatch(response.code(), bodyStr, response.errorBody(), url, this);
        } catch (Throwable throwable) {
            HttpLog.httpE(throwable);
            // Errors reading the URL or the body never reach the dispatcher and end as 1000.
            onFailure(1000);
        }
    }

    @Override
    public void onFailure(Call call, IOException throwable) {
        ResponseDispatcher.dispatchFailure(throwable, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        HttpLog.httpD("onSuccess  okhttp3 onResponse:" + response);
        try {
            String url = call.request().url().toString();
            ResponseBody body = response.body();
            String bodyStr = null;
            if (!ObjectUtils.isNull(body)) {
                bodyStr = body.string();
            }
            // The raw OkHttp path has no separate error body, so a non-200 response is reported as
            // 1001 without its text being logged.
            ResponseDispatcher.dispatch(response.code(), bodyStr, null, url, this);
        } catch (Throwable throwable) {
            HttpLog.httpE(throwable);
            onFailure(1000);
        }
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable throwable) {
        ResponseDispatcher.dispatchFailure(throwable, this);
    }

}
