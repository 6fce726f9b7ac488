/*
 * Posts the server's boolean "result" as the flag of a Result that echoes the TopShowInfo list
 * passed to the constructor, on both success and failure. Parse errors are logged and become
 * onFailure(1000).
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.game.model.topshow.TopShowInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;
import java.util.List;

/**
 * The top-show items tried on, echoed back when the server accepts them.
 */
public class TryOnTopshowHandler extends RetrofitResponseHandler {
    private List<TopShowInfo> infoList;

    public TryOnTopshowHandler(Object tag, List<TopShowInfo> infoList) {
        super(tag);
        this.infoList = infoList;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            // A false reply is posted as a failed Result with error code 0, which sets a rejection
            // apart from failure 1000. The list is the one the caller passed in, not one read from
            // the reply.
            new Result(tag, json.getBoolean("result"), 0, infoList).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, infoList).post();
    }

    public static class Result extends BaseResult {
        public List<TopShowInfo> topShowInfoList;

        public Result(Object tag, boolean flag, int errorCode, List<TopShowInfo> topShowInfoList) {
            super(tag, flag, errorCode);
            this.topShowInfoList = topShowInfoList;
        }
    }
}
