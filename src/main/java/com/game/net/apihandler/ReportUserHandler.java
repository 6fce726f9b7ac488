/*
 * Reports whether a user report went through: success requires a non-null reply whose result field
 * is true. The reported uid is echoed in the Result on both paths.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class ReportUserHandler extends RetrofitResponseHandler {
    private long targetUid;

    public ReportUserHandler(Object tag, long targetUid) {
        super(tag);
        this.targetUid = targetUid;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {

        // A false result still posts error code 0, so a refused report differs from a request
        // failure only by the zero code alongside isSuccess false.
        boolean isSuccess = ObjectUtils.isNotNull(jsonObjectWrapper) && jsonObjectWrapper.getBoolean("result");

        GameLogger.d("report user success");

        new Result(tag, isSuccess, 0, targetUid).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("report user error " + errorCode);
        new Result(tag, false, errorCode, targetUid).post();
    }

    public static class Result extends BaseResult {
        public long reportUid;

        protected Result(Object tag, boolean isSuccess, int errorCode, long uid) {
            super(tag, isSuccess, errorCode);
            this.reportUid = uid;
        }
    }

}
