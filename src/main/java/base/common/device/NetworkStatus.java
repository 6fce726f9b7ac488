/*
 * Both checks read the system's current active network each time they are called, with nothing
 * cached.
 */
package base.common.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import base.common.app.AppInfoUtils;

/**
 * Whether the device has a network connection now.
 */
public class NetworkStatus {

    private static NetworkInfo getActiveNetworkInfo() {
        Context context = AppInfoUtils.getAppContext();
        if (context == null) {
            // With no app context or no connectivity service there is no network info, and both
            // checks then report false.
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // Only the active network counts: a device whose active connection is mobile data reads
        // false here even if wifi is also up.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
