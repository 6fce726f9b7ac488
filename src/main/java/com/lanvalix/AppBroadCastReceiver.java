package com.lanvalix;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

/**
 * Registers at run time the receivers that a manifest entry no longer delivers to (connectivity
 * changes since Android 7).
 */
public class AppBroadCastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new NetworkReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new NetworkReceiver(), filter);
        }
    }
}
