/*
 * Stand-in for the socket SDK's PacketDispatcherDelegate (syncbox.micosocket, not served): the app's
 * side of the connection that ConnectionsManager.init(..) is given.
 */
package syncbox.micosocket;

public interface PacketDispatcherDelegate {

    /**
     * A packet the server sent on its own (sequence 0 in the framing that ConnectionsManager
     * describes). Called on the socket's reader thread.
     */
    void onPacketReceived(int cmdId, byte[] data);

    /**
     * Called on each change of ConnectionsManager.getConnectionState(): 0 connected, 1 connecting,
     * 2 waiting (no connection).
     */
    void onConnectionStateChanged(int state);
}
