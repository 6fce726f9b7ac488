/*
 * Logs the response body or error code of an avatar gender upload under the caller's tag; it posts
 * no result.
 */
package com.lanvalix.net.handler;

import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class UploadAvatarGenderHandler extends RetrofitResponseHandler {

    public UploadAvatarGenderHandler(Object tag){
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        AppLogger.info("UploadAvatarGenderHandler, onSuccess:" + jsonObjectWrapper);
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.info("UploadAvatarGenderHandler, errorCode:" + errorCode);
    }

}
