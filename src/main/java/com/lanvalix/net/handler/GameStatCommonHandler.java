/*
 * Logs the outcome of a stat report with its StatPoint and code, and can be built from either a
 * StatPoint or a raw code.
 */
package com.lanvalix.net.handler;

import base.auth.model.StatPoint;
import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class GameStatCommonHandler extends RetrofitResponseHandler {

    private StatPoint statPoint;
    private int code;
    public GameStatCommonHandler(StatPoint statPoint){
        super("DEFAULT_NET_TAG");
        this.statPoint = statPoint;
        // The code is copied from the StatPoint, so both constructors fill the same two fields.
        this.code = statPoint.code;
    }

    public GameStatCommonHandler(int code){
        super("DEFAULT_NET_TAG");
        // A raw code is paired with StatPoint.Other, so statPoint.name() in the log lines always
        // has a value to print.
        this.statPoint = StatPoint.Other;
        this.code = code;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        AppLogger.info("GameStatCommonHandler, onSuccess:" + jsonObjectWrapper + ", statPoint:" + statPoint.name()+",code:"+code);
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.info("GameStatCommonHandler, errorCode:"+errorCode+", statPoint:" + statPoint.name()+",code:"+code);
    }

}
