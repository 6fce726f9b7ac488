/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (com.appsflyer, not served). The attribution
 * service cannot be reached here: the install id is made and kept on the device, and a registered
 * conversion listener is told that the conversion data failed to load.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private static final String PREF_NAME = "appsflyer_standin";
    private static final String KEY_UID = "uid";

    private volatile AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.d("AppsFlyerLib", "uninstall token updated");
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppsFlyerConversionListener target = conversionListener;
                if (target != null) {
                    target.onInstallConversionFailure("attribution service not reachable");
                }
            }
        });
    }

    public void unregisterConversionListener() {
        conversionListener = null;
    }
}
