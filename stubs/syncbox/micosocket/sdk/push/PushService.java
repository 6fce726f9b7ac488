/*
 * Stand-in for the socket SDK's PushService (syncbox.micosocket.sdk.push, not served).
 */
package syncbox.micosocket.sdk.push;

import android.content.Context;

import syncbox.micosocket.ConnectionsManager;

public class PushService {

    /**
     * Stops pushes to this device: the server is told the device has no push token any more.
     */
    public static void stopPush(Context context) {
        ConnectionsManager.getInstance().setDeviceToken(null, null);
    }
}
