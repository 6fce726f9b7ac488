/*
 * Logs the logout response body or error code and does nothing else.
 */
package com.lanvalix.net.handler;

import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class LogoutHandler extends RetrofitResponseHandler {

    /**
     * Unlike the stat handlers, this handler lets the caller choose the tag.
     */
    public LogoutHandler(Object tag){
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        AppLogger.d("LogoutHandler onSuccess json:" + jsonObjectWrapper);
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("LogoutHandler onFailure errorCode:" + errorCode);
    }
}
