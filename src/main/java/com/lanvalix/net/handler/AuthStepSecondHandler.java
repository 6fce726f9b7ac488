/*
 * Handles the signature check response. A success reply commits the shared key passed in from the
 * previous step and hands control back to the listener; any other reply fails with code 1000.
 */
package com.lanvalix.net.handler;

import core.lib.json.JsonObjectWrapper;
import com.lanvalix.common.logger.HttpLog;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.convprofile.ResponseUtil;
import com.lanvalix.net.utils.AuthCallback;
import com.lanvalix.net.utils.AuthResponseHandler;

//验证签名处理
public class AuthStepSecondHandler extends AuthResponseHandler {

    /**
     * The key is held only until the response arrives and reaches NetSecurityUtils only when the
     * reply is a success.
     */
    private byte[] sharedKey;

    public AuthStepSecondHandler(byte[] sharedKey, AuthCallback listener) {
        super(listener);
        this.sharedKey = sharedKey;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        HttpLog.httpD("AuthStepSecondHandler onSuccess:" + jsonObjectWrapper);
        if (ResponseUtil.isSuccess(jsonObjectWrapper)) {
            // The key is stored and the in-progress flag cleared before the listener sends its
            // request.
            NetSecurityUtils.setSharedKeyBytes(sharedKey);
            NetSecurityUtils.isGettingKey.set(false);
            listener.execute();
            HttpLog.httpD("AuthStepSecondHandler onSuccess, shared key set");
        } else {
            onFailure(1000);
        }
    }
}
