/*
 * Receives callbacks from the Huawei push SDK. Events, pass-through messages and connection state
 * are only logged. A new token is registered with ConnectionsManager as TokenType.HUA_WEI and
 * saved in DeviceInfoPref, which parallels the FCM path in MsgReceptorService.onNewToken.
 */
package com.lanvalix.sys.hwpush;

import android.content.Context;
import android.os.Bundle;

import app.util.ObjectUtils;

import base.common.logger.ConsoleLogger;

import com.huawei.hms.support.api.push.PushReceiver;
import com.lanvalix.data.model.TokenType;
import com.lanvalix.model.pref.dev.DeviceInfoPref;

import syncbox.micosocket.ConnectionsManager;

public class HuaweiPushRevicer extends PushReceiver {

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {

        // extras may be null; the message is then logged as null, and the event still reaches the
        // superclass.
        String msg = ObjectUtils.isNotNull(extras) ? extras.getString("pushMsg") : null;
        ConsoleLogger.debug("HuaweiPushRevicer", "Received event, msg:" + msg);
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // Any failure, including a null msg, is caught and printed. The payload is logged but
            // never dispatched.
            ConsoleLogger.debug("HuaweiPushRevicer", "Receive a push pass message with the message:" + new String(msg, "UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        ConsoleLogger.debug("HuaweiPushRevicer", "The Push connection status is:" + pushState);
    }

    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        // belongId is read only for the log line; the token is stored regardless of its value.
        String belongId = bundle.getString("belongId");
        ConsoleLogger.debug("HuaweiPushRevicer", "belongId is:" + belongId + " Token received");
        ConnectionsManager.getInstance().setDeviceToken(token, TokenType.HUA_WEI);
        DeviceInfoPref.saveHuaWeiToken(token);
    }

}
