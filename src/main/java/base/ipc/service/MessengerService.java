/*
 * Base bound service for Messenger IPC: onBind returns the binder of a local Messenger whose
 * WeakMessageHandler routes each incoming Message to onMessage. A message with what 1 only stores
 * its replyTo as the remote messenger; every other code goes to the subclass's handleBizMessage.
 * sendBizMessage replies through that stored messenger, so it returns false until some client's
 * init message has arrived.
 */
package base.ipc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import app.util.ObjectUtils;

import base.sys.utils.UniqueIdGenerator;

public abstract class MessengerService extends Service implements MessageListener {
    private Messenger localMessenger;
    private Messenger remoteMessenger;
    private String logTag;

    public MessengerService() {
        // Created once in the constructor so every onBind returns the same binder; the handler
        // refers to this service only weakly.
        localMessenger = new Messenger(new WeakMessageHandler(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return localMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MessengerLog.log("MessengerService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessengerLog.log("MessengerService onDestroy");
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what != 102) {
            MessengerLog.log("MessengerService onRecvMessage：" + msg.what);
        }
        // 1: init message carrying the client's reply messenger
        if (msg.what == 1) {
            Messenger replyMessenger = msg.replyTo;
            if (ObjectUtils.isNull(replyMessenger)) {
                MessengerLog.log("MessengerService onInitMessanger error replyMessenger is null");
                return;
            }
            // A later init message replaces this reference, so replies always go to the client
            // that sent the most recent init.
            this.remoteMessenger = replyMessenger;
            return;
        }
        handleBizMessage(msg);
    }

    protected abstract void handleBizMessage(Message msg);

    protected boolean sendBizMessage(int what, Bundle bundle) {
        return MessengerSender.sendBizMessage(this.remoteMessenger, what, bundle, true);
    }

    /**
     * Generated lazily on first use and then reused, so each service instance keeps one tag for
     * its lifetime.
     */
    protected String getLogTag() {
        if (ObjectUtils.isNull(this.logTag)) {
            this.logTag = UniqueIdGenerator.nextUniqueId(getClass().getName());
        }
        return this.logTag;
    }
}
