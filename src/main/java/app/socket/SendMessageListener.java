package app.socket;

import base.common.logger.AppLogger;

import app.util.ObjectUtils;

import syncbox.micosocket.sdk.data.MicoReason;
import syncbox.micosocket.sdk.tcp.listener.OnSendMessageListener;

/**
 * Base for socket send callbacks. It sends both timeouts and errors to a single handleFailure(int)
 * hook and logs each one with the subclass name.
 */
public abstract class SendMessageListener extends OnSendMessageListener {

    protected Object sender;

    public SendMessageListener(Object sender){
        this.sender = sender;
    }

    protected void logWithTag(String msg){
        AppLogger.d(getClass().getSimpleName() + "-" + msg);
    }


    protected abstract void handleFailure(int errorCode);

    @Override
    public void onTimeOut() {
        logWithTag("onTimeOut");
        // Timeouts are passed to handleFailure with the fixed code 30002.
        handleFailure(30002);
    }

    @Override
    public void onError(MicoReason reason) {
        logWithTag("onError:" + reason);
        if (ObjectUtils.isNotNull(reason)) {
            // A null reason is reported as error code 0.
            handleFailure(reason.getReason());
        } else
            handleFailure(0);
    }
}
