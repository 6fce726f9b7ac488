/*
 * Response callback for text requests that parses every received body and hands it to AuthHandler
 * as handshake information before normal dispatch. Retrofit and OkHttp responses share
 * handleTextResponse, while their failures skip ResponseDispatcher and call onFailure(1001)
 * directly. encryptParams prepares an outgoing request map by packing its entries into one
 * encrypted, Base64-encoded field.
 */
package com.lanvalix.net.utils;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.lanvalix.common.logger.HttpLog;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.common.util.Crypto;

import core.common.codec.Base64Utils;
import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import syncbox.micosocket.AuthHandler;

public abstract class TextResponseHandler extends BaseResponseHandler implements retrofit2.Callback<ResponseBody>, AuthCallback {
    protected Object tag;

    public TextResponseHandler(Object tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(final retrofit2.Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response) {
        HttpLog.httpD("onSuccess  retrofit2 onResponse:" + response);
        try {
            ResponseBody body = response.body();
            String bodyStr = null;
            if (!ObjectUtils.isNull(body)) {
                bodyStr = body.string();
            }
            final String url = call.request().url().toString();
            final int code = response.code();
            // Only the Retrofit path has an error body; the OkHttp path below passes null.
            final ResponseBody finalBody = response.errorBody();
            handleTextResponse(url, code, bodyStr, finalBody);
        } catch (Throwable throwable) {
            HttpLog.httpE(throwable);
            onFailure(1000);
        }
    }

    @Override
    public void onFailure(Call call, IOException throwable) {
        AppLogger.e(throwable);
        throwable.printStackTrace();
        // Unlike OkHttpResponseHandler, failures are reported here directly rather than through
        // ResponseDispatcher, with the same code 1001.
        onFailure(1001);
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        HttpLog.httpD("onSuccess  okhttp3 onResponse:" + response);
        try {
            ResponseBody body = response.body();
            String bodyStr = null;
            if (!ObjectUtils.isNull(body)) {
                bodyStr = body.string();
            }
            final String url = call.request().url().toString();
            final int code = response.code();
            handleTextResponse(url, code, bodyStr, null);
        } catch (Throwable throwable) {
            HttpLog.httpE(throwable);
            onFailure(1000);
        }
    }

    private void handleTextResponse(String url, int code, String responseStr, ResponseBody body) throws UnsupportedEncodingException {
        HttpLog.httpD("MicoTextResponseHandler onSuccess " + responseStr);
        // Handshake info is set from the body on every response, whatever the status code, before
        // the dispatcher decides between success and failure.
        AuthHandler.setHandShakeInfo(new JsonObjectWrapper(responseStr));
        ResponseDispatcher.dispatch(code, responseStr, body, url, this);
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable throwable) {
        AppLogger.e(throwable);
        throwable.printStackTrace();
        onFailure(1001);
    }

    /**
     * Builds a form-encoded string from the map, encrypts it with the shared key and stores the
     * Base64 text under content. Pairs follow HashMap iteration order, so {a=1, b=x y} could give
     * a=1&b=x+y. The original entries stay in the map, and if encryption throws, content is not
     * added.
     */
    protected void encryptParams(HashMap<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (encodedParams.length() > 0) {
                encodedParams.append("&");
            }
            try {
                encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                encodedParams.append("=");
                encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                AppLogger.e(e);
            }
        }
        String encodedString = encodedParams.toString();
        try {
            byte[] encryptedMessage = Crypto.encrypt(AppInfoUtils.INSTANCE.getAppContext(), encodedString.getBytes("UTF-8"), NetSecurityUtils.getSharedKeyBytes());
            // Put after the loop, so content is never part of the string it holds; an existing
            // content entry is encoded first and then overwritten.
            params.put("content", Base64Utils.encode(encryptedMessage));
        } catch (Throwable throwable) {
            AppLogger.e(throwable);
        }
    }
}
