/*
 * Client side of the Messenger IPC for a game activity. onCreate binds to the service that
 * getServiceClass names. On connection it wraps the binder, sends the init message carrying its
 * own reply messenger, then calls onServiceReady. Outgoing business messages go through
 * MessengerSender. Incoming replies reach onMessage through WeakMessageHandler, which looks up a
 * BundleReceiver by the reply's what code. serviceMessenger stays null until the connection is
 * made, so any send before then quietly returns false.
 */
package base.ipc.service.client;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;

import base.common.device.SystemInfo;
import base.ipc.service.BundleReceiver;
import base.ipc.service.MessageListener;
import base.ipc.service.MessengerLog;
import base.ipc.service.MessengerSender;
import base.ipc.service.WeakMessageHandler;

import com.lanvalix.md.base.ui.ActivityUiUtils;

import app.util.ObjectUtils;

import java.util.HashMap;

import org.cocos2dx.javascript.CocosLoadActivity;

public abstract class MessengerGameActivity extends CocosLoadActivity implements MessageListener {
    /**
     * Holds one receiver per what code; registering the same code again replaces the previous
     * receiver, and entries are never removed, so a receiver handles every later reply with that
     * code.
     */
    private HashMap<Integer, BundleReceiver> callbacks = new HashMap<>();
    private Messenger clientMessenger = new Messenger(new WeakMessageHandler(this));
    private Messenger serviceMessenger;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            MessengerLog.log("MessengerGameActivity onServiceDisconnected:" + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MessengerLog.log("MessengerGameActivity onServiceConnected:" + name);
            MessengerGameActivity.this.serviceMessenger = new Messenger(service);
            MessengerSender.sendInitMessage(MessengerGameActivity.this.serviceMessenger, MessengerGameActivity.this.clientMessenger);
            // Runs after the init message is sent, so subclasses can send business messages from
            // here and the service can already reply.
            onServiceReady();
            MessengerLog.log("onServiceConnected:" + SystemInfo.getProcessName(Process.myPid()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isBind = this.bindService(new Intent(this, this.getServiceClass()), this.serviceConnection, Context.BIND_AUTO_CREATE);
        MessengerLog.log("onCreate bindService:" + isBind);
        ActivityUiUtils.setImmersiveUi(this);
    }

    protected abstract void onServiceReady();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate; after this no further onServiceConnected
        // callbacks arrive.
        this.unbindService(this.serviceConnection);
    }

    public abstract Class<? extends Service> getServiceClass();

    /**
     * Sends with isLogError false, so neither the message nor a failed send is logged, and the
     * result is discarded.
     */
    protected void sendBizMessageNoReply(int what, Bundle bundle) {
        MessengerSender.sendBizMessage(this.serviceMessenger, what, bundle, false);

    }

    @Override
    public void onMessage(Message msg) {
        // Replies whose what code has no registered receiver are ignored.
        BundleReceiver receiver = this.callbacks.get(msg.what);
        if (ObjectUtils.isNotNull(receiver)) {
            receiver.onReceive(msg.getData());
        }
    }

    protected void sendBizMessageWithCallback(int what, Bundle bundle, BundleReceiver receiver) {
        if (ObjectUtils.isNotNull(receiver)) {
            // A null receiver leaves any earlier registration for this code in place, so a reply
            // would still reach the old receiver.
            this.callbacks.put(what, receiver);
        }
        MessengerSender.sendBizMessage(this.serviceMessenger, what, bundle, true);
    }

    protected void sendBizMessage(int what, Bundle bundle) {
        MessengerSender.sendBizMessage(this.serviceMessenger, what, bundle, true);
    }
}
