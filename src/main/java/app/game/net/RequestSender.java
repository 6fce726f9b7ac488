/*
 * Single path for socket requests: the command id, serialized payload and reply listener are
 * handed to ConnectionsManager and started with toMainThread(false).
 */
package app.game.net;

import syncbox.micosocket.ConnectionsManager;
import syncbox.micosocket.sdk.tcp.listener.OnSendMessageListener;

public class RequestSender {
    protected static void sendRequest(int cmdId, byte[] data, OnSendMessageListener listener) {
        ConnectionsManager.getInstance().with(cmdId).buffer(data).toMainThread(false).loadSendListener(listener).start();
    }
}
