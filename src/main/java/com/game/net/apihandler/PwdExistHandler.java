/*
 * Turns the reply to an existence check into a Result: onSuccess reads the exists flag from the
 * result node and, only when it is false, an fbOid string; onFailure posts a Result with the error
 * code and no data.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class PwdExistHandler extends RetrofitResponseHandler {
    public PwdExistHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        GameLogger.d("PwdExistHandler json: " + jsonObjectWrapper.toString());
        // Defaults used when the reply has no result node: exists stays false and fbOid stays the
        // empty string, unlike the failure path, which passes null.
        boolean exists = false;
        String fbOid = "";
        JsonObjectWrapper result = jsonObjectWrapper.getNode("result");
        if (ObjectUtils.isNotNull(result)) {
            exists = result.getBoolean("exists");
            if(!exists){
                fbOid = result.getString("fbOid");
            }
        }

        new Result(tag, true, 0, exists,fbOid).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("PwdExistHandler errorCode: " + errorCode);
        new Result(tag, false, errorCode, false,null).post();
    }

    public static class Result extends BaseResult {
        public boolean exists;
        public String fbOid;
        protected Result(Object tag, boolean isSent,int errorCode,boolean exists,String fbOid) {
            super(tag, isSent, errorCode);
            this.exists = exists;
            this.fbOid = fbOid;
        }
    }

}
