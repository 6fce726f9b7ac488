/*
 * Fetches fresh handshake information over Retrofit and passes the parsed JSON to
 * AuthHandler.setHandShakeInfo, restarting SyncboxClient only when that call accepts it. execute
 * starts the request with this object as its callback, so onResponse or onFailure(Call, Throwable)
 * follows.
 */
package com.lanvalix.net.handler;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.net.utils.AuthCallback;

import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import syncbox.core.client.SyncboxClient;
import syncbox.micosocket.AuthHandler;
import syncbox.micosocket.UMengMsgNewSocketLog;

/**
 * 重新获取握手信息
 */
public class RenewKeyHandler implements Callback<ResponseBody>, AuthCallback {

    /**
     * Shared static flag; this class only clears it, in both Retrofit callbacks.
     */
    public static boolean isRenewingKey = false;

    /**
     * The parameter joins the decimal strings of the current millis and a random non-negative int
     * below Integer.MAX_VALUE; for example, 123 and 45 give "12345".
     */
    @Override
    public void execute() {
        // 时间戳加随机数作为请求参数
        HttpClientFactory.createApiService().renewKeyExchange("" + System.currentTimeMillis() + new Random().nextInt(Integer.MAX_VALUE)).enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The flag is cleared before parsing, so it is false even when the body turns out
        // unusable.
        isRenewingKey = false;

        //获取握手信息
        try {
            // A null body throws here and lands in the catch, which reports the response's
            // toString.
            String json = response.body().string();
            // A blank body ends quietly, without restarting SyncboxClient.
            if (ObjectUtils.isBlank(json)) return;

            JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(json);
            boolean result = AuthHandler.setHandShakeInfo(jsonObjectWrapper);
            if (!result) {
                AppLogger.info("补拉信息解析失败：" + json);
                return;
            }

            AppLogger.d("RenewKeyHandler onSuccess :" + json + ",sessionId:" + NetSecurityUtils.getSessionId());
            // Reached only after the handshake info has been accepted.
            SyncboxClient.start(AppInfoUtils.getAppContext());
        }catch (Throwable t){
            UMengMsgNewSocketLog.onGetKeyChangeExceptionJsonStr(response.toString());
            AppLogger.e(t);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        AppLogger.e(t);
        isRenewingKey = false;
    }

    @Override
    public void onFailure(int errorCode) {

    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {

    }
}
