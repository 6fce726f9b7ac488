/*
 * Stand-in for the socket SDK's SocketConnector (syncbox.link.socket, not served).
 */
package syncbox.link.socket;

import android.content.Context;

import syncbox.micosocket.ConnectionsManager;
import syncbox.micosocket.SyncboxAccess;

public class SocketConnector {

    /**
     * Starts connecting unless a connection is up or under way.
     */
    public static void connect(Context context) {
        SyncboxAccess.start(ConnectionsManager.getInstance());
    }
}
