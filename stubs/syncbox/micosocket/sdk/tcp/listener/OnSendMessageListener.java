/*
 * Stand-in for the socket SDK's OnSendMessageListener (syncbox.micosocket.sdk.tcp.listener, not
 * served): the result of one request sent with ConnectionsManager.with(..)...start().
 */
package syncbox.micosocket.sdk.tcp.listener;

import syncbox.micosocket.sdk.data.MicoReason;

public abstract class OnSendMessageListener {

    /**
     * The server answered with code 0; buffer is the response body.
     */
    public abstract void onSuccess(byte[] buffer);

    /**
     * The server answered with a non-zero code.
     */
    public abstract void onError(MicoReason reason);

    /**
     * No answer within the request timeout.
     */
    public abstract void onTimeOut();

    public void onError(int reason, String msg) {
        onError(new MicoReason(reason, msg));
    }
}
