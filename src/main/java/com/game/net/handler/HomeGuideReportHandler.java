/*
 * Logs the JSON reply of a home-guide report, and in debug builds also shows that reply as a
 * toast; a failure code is only logged.
 */
package com.game.net.handler;

import base.common.app.AppInfoUtils;

import com.game.util.log.GameLogger;
import com.lanvalix.dialog.ToastUtils;

import core.lib.json.JsonObjectWrapper;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class HomeGuideReportHandler extends RetrofitResponseHandler {
    public HomeGuideReportHandler(Object sender) {
        super(sender);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("HomeGuideReportHandler json: " + json.toString());
        // The toast appears only when the app reports a debug build.
        if (AppInfoUtils.INSTANCE.isDebug()) {
            ToastUtils.showToast(json.toString());
        }
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("HomeGuideReportHandler error: " + errorCode);
    }
}
