/*
 * Handles the first handshake response: it reads the Base64 values p, g and y plus a sessionId,
 * runs Crypto's key exchange on them, and splits the result into a shared key and a public key. It
 * then sends the signed request through AuthRequests with the raw shared key, the Base64-encoded
 * public key and the same listener. Every failure path reports code 1000 through onFailure.
 */
package com.lanvalix.net.handler;

import base.common.logger.AppLogger;
import core.common.codec.Base64Utils;
import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;
import com.lanvalix.common.logger.HttpLog;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.common.util.Crypto;
import com.lanvalix.api.AuthRequests;
import com.lanvalix.net.utils.AuthCallback;
import com.lanvalix.net.utils.AuthResponseHandler;

//握手处理
public class AuthStepFirstHandler extends AuthResponseHandler {
    public AuthStepFirstHandler(AuthCallback listener) {
        super(listener);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        HttpLog.httpD("AuthStepFirstHandler onSuccess:" + jsonObjectWrapper);
        String p = jsonObjectWrapper.getString("p");
        String g = jsonObjectWrapper.getString("g");
        String y = jsonObjectWrapper.getString("y");
        String sessionId = jsonObjectWrapper.getString("sessionId");

        // All four fields must be non-blank; otherwise nothing is stored and the step fails with
        // 1000.
        if (ObjectUtils.isBlank(p) || ObjectUtils.isBlank(g) || ObjectUtils.isBlank(y) || ObjectUtils.isBlank(sessionId)) {
            onFailure(1000);
            return;
        }
        // The session id is stored before the exchange runs, so it stays set even when a later
        // step fails.
        NetSecurityUtils.setSessionId(sessionId);

        try {
            // p, g and y arrive Base64-encoded. An empty exchange result fails with 1000. Thrown
            // errors are logged and also fail with 1000.
            byte[] exchangeResult = Crypto.keyExchange(Base64Utils.decode(p), Base64Utils.decode(g), Base64Utils.decode(y));
            if (ObjectUtils.isEmptyBytes(exchangeResult)) {
                onFailure(1000);
                return;
            }
            byte[] sharedKey = Crypto.extractSharedKey(exchangeResult);
            byte[] publicKeyBytes = Crypto.extractPublicKeyByte(exchangeResult);
            String publicKeyString = Base64Utils.encode(publicKeyBytes);
            HttpLog.httpD("publicKeyString:" + publicKeyString);
            AuthRequests.sendSignedRequest(sharedKey, publicKeyString, listener);
        } catch (Throwable t) {
            AppLogger.e(t);
            onFailure(1000);
        }
    }
}
