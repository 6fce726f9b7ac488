/*
 * Stand-in for the socket SDK's SyncboxClient (syncbox.core.client, not served): starts and stops
 * the long connection kept by syncbox.micosocket.ConnectionsManager.
 */
package syncbox.core.client;

import android.content.Context;

import syncbox.micosocket.ConnectionsManager;
import syncbox.micosocket.SyncboxAccess;

public class SyncboxClient {

    public static void start() {
        SyncboxAccess.start(ConnectionsManager.getInstance());
    }

    public static void start(Context context) {
        start();
    }

    public static void stop(Context context) {
        SyncboxAccess.stop(ConnectionsManager.getInstance());
    }

    /**
     * New socket credentials came with the login: connect with them.
     */
    public static void onLoginFinished(Context context) {
        SyncboxAccess.reconnect(ConnectionsManager.getInstance());
    }

    /**
     * A screen came to the front: connect at once if the connection is down.
     */
    public static void onActivityResume(Context context) {
        start();
        ConnectionsManager.getInstance().wakeUp();
    }
}
