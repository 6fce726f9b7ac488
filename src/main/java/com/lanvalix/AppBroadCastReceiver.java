package com.lanvalix;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registers at run time the receivers that a manifest entry no longer delivers to (connectivity
 * changes since Android 7).
 */
public class AppBroadCastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new NetworkReceiver(), filter);
    }
}
