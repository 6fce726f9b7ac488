/*
 * Finishes a log upload. Success records the upload time, resets the error message count to 0 and
 * clears the pending upload-log task; failure leaves those values as they were.
 */
package com.lanvalix.net.handler;

import base.sys.utils.UploadLogManager;
import core.lib.json.JsonObjectWrapper;

import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.pref.user.SysNotifyPref;
import com.lanvalix.net.utils.OkHttpResponseHandler;

public class ClearUploadLogHandler extends OkHttpResponseHandler {

    public ClearUploadLogHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        ReqLimitPref.updateLastUpLoadTime();
        ReqLimitPref.updateErrorMsgCount(0);
        SysNotifyPref.clearUpLoadLogTask();
        UploadLogManager.setUploading(false);
    }

    @Override
    public void onFailure(int errorCode) {
        // Both callbacks clear the uploading flag, whatever the outcome.
        UploadLogManager.setUploading(false);
    }
}
