/*
 * Reads name, picUrl and socialId from a profile lookup response and posts them in a Result. A
 * missing or invalid response, or any Throwable raised while reading it, ends in a failed Result
 * with empty strings and errorCode 0. onFailure posts the same empty Result with the given code.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;

import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

public class FacebookQueryHandler extends RetrofitResponseHandler {


    public FacebookQueryHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper responseObject) {
        AppLogger.d("FacebookQueryHandler, onSuccess json:" + responseObject);
        // Catching Throwable means a failed field read falls through to the failure Result instead
        // of escaping the callback.
        try {
            if (ObjectUtils.isNotNull(responseObject) && responseObject.isValid()) {
                String name = responseObject.getString("name");
                String avatar = responseObject.getString("picUrl");
                String fbOid = responseObject.getString("socialId");
                new Result(tag, true, 0, name, avatar, fbOid).post();
                return;
            }
        } catch (Throwable throwable) {
            AppLogger.e(throwable);
        }
        new Result(tag, false, 0, "", "", "").post();
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("FacebookQueryHandler, onFailure errorCode:" + errorCode);
        new Result(tag, false, errorCode, "", "", "").post();
    }

    /**
     * On failure the three fields hold empty strings, not null.
     */
    public static class Result extends BaseResult {
        public String name;
        public String avatar;
        public String fbOid;

        protected Result(Object tag, boolean flag, int errorCode, String name, String avatar, String fbOid) {
            super(tag, flag, errorCode);
            this.name = name;
            this.avatar = avatar;
            this.fbOid = fbOid;
        }
    }
}
