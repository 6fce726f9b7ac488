/*
 * Reports whether a password reset request succeeded, with no data beyond flag and code. A valid
 * response posts success, a null or invalid one posts failure with code 1000, and transport
 * failures pass their errorCode through.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;

import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

public class PhoneResetPwHandler extends RetrofitResponseHandler {
    public PhoneResetPwHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper responseObject) {
        if (ObjectUtils.isNotNull(responseObject) && responseObject.isValid()) {
            new Result(tag, true, 0).post();
        } else {
            new Result(tag, false, 1000).post();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode).post();
    }

    /**
     * An inner class, so each Result keeps a reference to its handler.
     */
    public class Result extends BaseResult {
        protected Result(Object tag, boolean flag, int errorCode) {
            super(tag, flag, errorCode);
        }
    }
}
