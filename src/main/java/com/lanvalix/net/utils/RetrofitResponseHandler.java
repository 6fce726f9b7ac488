/*
 * Retrofit callback that forwards responses to ResponseDispatcher and failures to dispatchFailure,
 * then gives subclasses an onError hook with the failed request's URL.
 */
package com.lanvalix.net.utils;

import com.lanvalix.common.logger.HttpLog;

import app.util.ObjectUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitResponseHandler implements Callback<ResponseBody>, ResponseListener {
    protected Object tag;

    public RetrofitResponseHandler(Object _tag) {
        this.tag = _tag;
    }

    @Override
    public void onResponse(Call call, Response response) {
        HttpLog.httpD("onSuccess  retrofit2 onResponse:" + response);
        try {
            String url = call.request().url().toString();
            ResponseBody body = (ResponseBody) response.body();
            String bodyStr = null;
            if (!ObjectUtils.isNull(body)) {
                bodyStr = body.string();
            }
            ResponseDispatcher.dispatch(response.code(), bodyStr, response.errorBody(), url, this);
        } catch (Throwable throwable) {
            HttpLog.httpE(throwable);
            // Errors reading the URL or the body skip the dispatcher and end as 1000.
            onFailure(1000);
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // The listener's onFailure(1001) runs first. onError is called only after it, and only for
        // transport failures, not for error codes inside a 200 response.
        ResponseDispatcher.dispatchFailure(throwable, this);
        onError(call.request().url().toString(), throwable);
    }

    /**
     * Hook for subclasses, called with the request URL after a failed call.
     * @param url
     * @param throwable
     */
    protected void onError(String url, Throwable throwable) {

    }
}
