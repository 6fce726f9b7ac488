/*
 * Reports the result of a verification code check and echoes prefix, number and verifyCode in
 * every Result. Success depends only on the response being non-null and valid; a null or invalid
 * one posts failure with code 1000, and onFailure passes its own code through.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;

import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

public class PhoneVcodeCheckHandler extends RetrofitResponseHandler {
    private String prefix;
    private String number;
    private String verifyCode;

    public PhoneVcodeCheckHandler(Object tag, String prefix, String number, String verifyCode) {
        super(tag);
        this.prefix = prefix;
        this.number = number;
        this.verifyCode = verifyCode;
    }

    @Override
    public void onSuccess(JsonObjectWrapper responseObject) {
        if (ObjectUtils.isNotNull(responseObject) && responseObject.isValid()) {
            // The response body is not read beyond the validity check.
            new Result(tag, true, 0, null, prefix, number, verifyCode).post();
        } else {
            new Result(tag, false, 1000, null, prefix, number, verifyCode).post();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, null, prefix, number, verifyCode).post();
    }

    /**
     * userInfo is null in every Result this handler posts.
     */
    public class Result extends BaseResult {
        public String prefix;
        public String number;
        public String verifycode;
        public UserInfo userInfo;

        protected Result(Object tag, boolean flag, int errorCode, UserInfo userInfo, String prefix, String number, String verifycode) {
            super(tag, flag, errorCode);
            this.userInfo = userInfo;
            this.prefix = prefix;
            this.number = number;
            this.verifycode = verifycode;
        }
    }
}
