/*
 * Logs the result of a report request together with the value it was created with; neither
 * callback does anything else.
 */
package com.lanvalix.net.handler;

import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class GameActivityOpenReportHandler extends RetrofitResponseHandler {

    /**
     * The default 2 is always overwritten, since the only constructor assigns value.
     */
    private int value = 2;

    public GameActivityOpenReportHandler(int value) {
        super("DEFAULT_NET_TAG");
        this.value = value;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        AppLogger.info("GameActivityOpenReportHandler, onSuccess:" + jsonObjectWrapper + ",value:" + value);
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.info("GameActivityOpenReportHandler, errorCode:"+errorCode+",value:"+value);
    }

}
