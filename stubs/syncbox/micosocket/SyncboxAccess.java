/*
 * Part of the stand-in for the socket SDK (syncbox.*, not served): lets the SDK's other packages
 * start, stop and reconnect ConnectionsManager without making those calls part of its public face.
 */
package syncbox.micosocket;

public class SyncboxAccess {

    public static void start(ConnectionsManager manager) {
        manager.start();
    }

    public static void stop(ConnectionsManager manager) {
        manager.stop();
    }

    public static void reconnect(ConnectionsManager manager) {
        manager.reconnect();
    }

    public static void reloadCredentials(android.content.Context context) {
        AuthHandler.load(context);
    }
}
