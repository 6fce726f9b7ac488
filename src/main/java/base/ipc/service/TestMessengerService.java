/*
 * Minimal bound service that exposes a Messenger and only logs each received Message; the switch
 * has no cases, so every message takes the default branch and nothing is answered.
 */
package base.ipc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

public class TestMessengerService extends Service {
    private Messenger messenger = new Messenger(new MessengerHandler());

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * Being a static nested class, the handler holds no reference to the enclosing service.
     */
    private static class MessengerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            MessengerLog.log("MessengerHandler：" + msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    }
}
