/*
 * Receives the reply to a short-link request for longUrl and posts a Result that pairs the long
 * URL with the short one. The long URL is kept from construction, and the response is read only
 * for its result field.
 */
package com.lanvalix.net.handler;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;

import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

public class LinkParamsBuilderHandler extends RetrofitResponseHandler {

    private String longUrl;

    public LinkParamsBuilderHandler(Object tag, String longUrl) {
        super(tag);
        this.longUrl = longUrl;
    }

    @Override
    public void onSuccess(JsonObjectWrapper responseObject) {
        AppLogger.log("LinkParamsBuilderHandler, onSuccess:" + responseObject + ",longUrl:" + longUrl);
        String shortUrl = "";
        if (ObjectUtils.isNotNull(responseObject) && responseObject.isValid()) {
            shortUrl = responseObject.getString("result");
        }
        // Success needs a non-blank value that is not the literal text null. Example: result read
        // as "null" gives flag false with shortUrl "null"; a missing or invalid response leaves
        // shortUrl "" and flag false, both with errorCode 0.
        new Result(tag, ObjectUtils.isNotBlank(shortUrl) && !"null".equals(shortUrl), 0, longUrl, shortUrl).post();
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.log("LinkParamsBuilderHandler, errorCode:" + errorCode + ",longUrl:" + longUrl);
        new Result(tag, false, errorCode, longUrl, "").post();
    }

    public static class Result extends BaseResult {
        public String longUrl;
        public String shortUrl;

        public Result(Object tag, boolean flag, int errorCode, String longUrl, String shortUrl) {
            super(tag, flag, errorCode);
            this.longUrl = longUrl;
            this.shortUrl = shortUrl;
        }
    }
}
