/*
 * Handles the lookup of a phone number given as prefix and number, and posts a Result that echoes
 * both. A valid response gives success with the server's status and userId; an invalid one gives
 * failure with code 1000 and zeros. handleResponseWithData covers banned-user errors that come
 * with a data object, passing the name and userId out with the failure.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;

import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

public class PhoneCheckHandler extends RetrofitResponseHandler {
    private String prefix;
    private String number;

    public PhoneCheckHandler(Object tag, String prefix, String number) {
        super(tag);
        this.prefix = prefix;
        this.number = number;
    }

    @Override
    public void onSuccess(JsonObjectWrapper responseObject) {
        if (ObjectUtils.isNotNull(responseObject) && responseObject.isValid()) {
            int status = responseObject.getInt("status");
            long userId = responseObject.getLong("userId");
            // userName stays null on success; only the banned path fills it.
            new Result(tag, true, 0, prefix, number, status, null, userId).post();
        } else {
            new Result(tag, false, 1000,prefix, number, 0,null,0).post();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode,prefix, number, 0,null,0).post();
    }

    public void handleResponseWithData(int errorCode, JsonObjectWrapper responseObject) {

        // Both the response and its data object must be present and valid. Otherwise this falls
        // back to onFailure, with status 0, userName null and userId 0.
        if (ApiErrorHandler.isUserBanned(errorCode) && ObjectUtils.isNotNull(responseObject) && responseObject.isValid()) {
            JsonObjectWrapper data = responseObject.getJsonObject("data");
            if (ObjectUtils.isNotNull(data) && data.isValid()) {
                new Result(tag, false, errorCode, prefix, number, 0, data.getString("name"), data.getLong("userId")).post();
                return;
            }
        }
        onFailure(errorCode);
    }

    /**
     * An inner, not static, class, so each Result holds a reference to the handler that built it.
     */
    public class Result extends BaseResult {
        public String prefix;
        public String number;
        public int resultStatus;
        public long userId;
        public String userName;

        protected Result(Object tag, boolean flag, int errorCode, String prefix, String number, int resultStatus, String userName, long userId) {
            super(tag, flag, errorCode);
            this.prefix = prefix;
            this.number = number;
            this.resultStatus = resultStatus;
            this.userId = userId;
            this.userName = userName;
        }
    }
}
