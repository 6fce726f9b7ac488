/*
 * Parses each auth response body as JSON and calls the subclass's onSuccess when no errorCode
 * field is present. Failures reach the AuthCallback listener as 1000 for a null response, an
 * unreadable body or any server errorCode, and as 1001 for transport errors. Each failure also
 * clears the shared key-fetch and key-renewal flags so a later attempt can start.
 */
package com.lanvalix.net.utils;

import base.common.logger.AppLogger;

import com.lanvalix.common.logger.HttpLog;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.net.handler.RenewKeyHandler;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles auth responses without looking at the HTTP status. Only the JSON body decides between
 * onSuccess and failure code 1000.
 */
public abstract class AuthResponseHandler implements Callback<ResponseBody>, ResponseListener {
    protected AuthCallback listener;
    
    public AuthResponseHandler(AuthCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (ObjectUtils.isNull(response)) {
            onFailure(1000);
        } else {
            ResponseBody body = response.body();
            try {
                // A null body throws here and is caught below, so it also ends as 1000;
                // body.string() consumes the body, which can be read only once.
                JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(body.string());
                String errorCode = jsonObjectWrapper.getString("errorCode");
                if (ObjectUtils.isNull(errorCode)) {
                    onSuccess(jsonObjectWrapper);
                } else {
                    onFailure(1000);
                }
            } catch (Throwable e) {
                AppLogger.e(e);
                onFailure(1000);
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        AppLogger.e(throwable);
        onFailure(1001);
    }
    
    @Override
    public void onFailure(int errorCode) {
        HttpLog.httpD("MicoAuthResponseHandler onFailure:" + errorCode);
        listener.onFailure(errorCode);
        // Both flags are reached through their classes, so they are shared static state, and
        // clearing them here affects every request, not only this handler's.
        NetSecurityUtils.isGettingKey.set(false);
        RenewKeyHandler.isRenewingKey = false;
    }

    @Override
    public abstract void onSuccess(JsonObjectWrapper jsonObjectWrapper);

}
