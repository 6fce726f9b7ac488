/*
 * Stand-in for the socket SDK's ConnectionHelper (syncbox.sys.net, not served).
 */
package syncbox.sys.net;

import android.content.Context;

import syncbox.micosocket.ConnectionsManager;
import syncbox.micosocket.SyncboxAccess;

public class ConnectionHelper {

    /**
     * Drops any connection and connects again at once.
     */
    public static void reconnect(Context context) {
        SyncboxAccess.reconnect(ConnectionsManager.getInstance());
    }
}
