/*
 * Handler that forwards each Message to a MessageListener held only through a WeakReference, so it
 * does not keep the listener alive; once the listener is collected, messages are dropped, and any
 * Throwable the listener throws is logged instead of being rethrown.
 */
package base.ipc.service;

import android.os.Handler;
import android.os.Message;

import app.util.ObjectUtils;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {
    private WeakReference<MessageListener> listenerRef;

    public WeakMessageHandler(MessageListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            MessageListener listener = this.listenerRef.get();
            if (ObjectUtils.isNotNull(listener)) {
                listener.onMessage(msg);
            }
        } catch (Throwable e) {
            MessengerLog.logError(e);
        }
    }
}
