/*
 * Stand-in for Huawei HMS's HMSAgent (com.huawei.android.hms.agent, not served). HMS is not here:
 * a token request ends with RESULT_NO_SERVICE and no token reaches PushReceiver.onToken.
 */
package com.huawei.android.hms.agent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {

    public static final int RESULT_NO_SERVICE = -1;

    private static volatile Context context;

    public static boolean init(Context appContext) {
        context = appContext.getApplicationContext();
        return true;
    }

    public static class Push {

        public static void getToken(final GetTokenHandler handler) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onResult(RESULT_NO_SERVICE);
                    }
                }
            });
        }
    }
}
