/*
 * Stand-in for Firebase Messaging's FirebaseMessagingService (com.google.firebase.messaging, not
 * served). No messaging service is here. A message reaches the app's subclass when the service is
 * started with an intent of ACTION_MESSAGE (string extras: EXTRA_FROM and the data pairs) or
 * ACTION_NEW_TOKEN (EXTRA_TOKEN); each is handled on a worker thread, one at a time, as the SDK
 * does. A test can also call onMessageReceived with a RemoteMessage it built.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_TOKEN = "token";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                        onNewToken(intent.getStringExtra(EXTRA_TOKEN));
                    } else if (ACTION_MESSAGE.equals(intent.getAction())) {
                        onMessageReceived(toMessage(intent));
                    }
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    private static RemoteMessage toMessage(Intent intent) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!EXTRA_FROM.equals(key) && value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        return new RemoteMessage(intent.getStringExtra(EXTRA_FROM), data, null);
    }
}
