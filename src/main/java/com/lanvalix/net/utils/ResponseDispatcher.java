/*
 * Turns an HTTP status and body text into a single listener call. Only status 200 with a non-empty
 * JSON object is examined: no errorCode field means onSuccess, and a numeric errorCode means
 * onFailure with that code, with two server codes handled on the side. Any other status gives
 * 1001, and empty bodies, empty JSON and exceptions give 1000.
 */
package com.lanvalix.net.utils;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import base.sys.utils.MeUserCache;

import com.lanvalix.common.logger.HttpLog;
import com.lanvalix.md.sso.SinglePointReceiver;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.net.handler.AuthFacebookHandler;
import com.lanvalix.net.handler.LoginWithTopidHandler;
import com.lanvalix.net.handler.PhoneCheckHandler;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import okhttp3.ResponseBody;

public class ResponseDispatcher {
    public static void dispatch(int code, String bodyStr, ResponseBody body, String url, ResponseListener listener) {
        try {
            if (code == 200) {
                if (!ObjectUtils.isNull(bodyStr)) {
                    JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(bodyStr);
                    if (!jsonObjectWrapper.isEmpty()) {
                        String errorCodeStr = jsonObjectWrapper.getString("errorCode");
                        if (!ObjectUtils.isNull(errorCodeStr)) {
                            HttpLog.httpD("onSuccess onResponse responseContent:" + bodyStr);
                            // A non-numeric errorCode throws NumberFormatException here and is
                            // reported as 1000 by the outer catch.
                            int errorCode = Integer.valueOf(errorCodeStr);
                            RestApiError restApiError = RestApiError.valueOf(errorCode);
                            // Single-point login triggers the receiver with the server timestamp
                            // and then still falls through to onFailure(20113).
                            if (RestApiError.UID_SINGLE_POINT == restApiError) {
                                AppLogger.d("onSuccess SinglePointReceiver");
                                long timestamp = jsonObjectWrapper.getLong("timestamp");
                                new SinglePointReceiver().onSinglePoint(AppInfoUtils.getAppContext(), timestamp);
                            } else if (RestApiError.USER_BANNED == restApiError) {
                                AppLogger.d("update userstatus RestApiError:" + (errorCode));
                                // The banned status is cached before any listener is told, so it
                                // is set even when the listener only gets onFailure.
                                MeUserCache.setUserStatus(UserStatus.BANNED.value());
                                // These three handler types receive the parsed body and return
                                // early, so they never get onFailure for the ban. For example, a
                                // PhoneCheckHandler given errorCode 20241 only gets
                                // handleResponseWithData(20241, json), while other listeners
                                // receive onFailure(20241).
                                if (listener instanceof AuthFacebookHandler) {
                                    ((AuthFacebookHandler) listener).handleResponse(errorCode, jsonObjectWrapper);
                                    return;
                                } else if (listener instanceof PhoneCheckHandler) {
                                    ((PhoneCheckHandler) listener).handleResponseWithData(errorCode, jsonObjectWrapper);
                                    return;
                                } else if (listener instanceof LoginWithTopidHandler) {
                                    ((LoginWithTopidHandler) listener).handleResponseWithData(errorCode, jsonObjectWrapper);
                                    return;
                                }
                            }
                            listener.onFailure(errorCode);
                        } else {
                            listener.onSuccess(jsonObjectWrapper);
                        }
                    } else {
                        HttpLog.httpD("onSuccess onResponse parse json is empty");
                        listener.onFailure(1000);
                    }
                } else {
                    HttpLog.httpD("onSuccess onResponse but body is empty");
                    listener.onFailure(1000);
                }
            } else {
                // The error body is read only for logging; it is null on the raw OkHttp path.
                if (ObjectUtils.allNotNull(body)) {
                    HttpLog.httpD("onSuccess onResponse error code:" + body.string());
                }
                listener.onFailure(1001);
            }
        } catch (Throwable throwable) {
            // This also catches exceptions thrown from onSuccess or onFailure, so a listener may
            // see onSuccess followed by onFailure(1000).
            HttpLog.httpE(throwable);
            listener.onFailure(1000);
        }
    }

    /**
     * Transport failures always map to 1001, the same code used for non-200 statuses.
     */
    public static void dispatchFailure(Throwable throwable, ResponseListener listener) {
        HttpLog.httpE(throwable);
        listener.onFailure(1001);
    }
}
