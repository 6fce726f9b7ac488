package com.lanvalix.md.sso;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the receiver's broadcasts to the screen on the main thread: message 0 is a sign-in
 * elsewhere (arg uid), message 1 a notice (obj GameNotify), message 2 a user status that ends the
 * session (arg1 status, obj the broadcast with the account's name and top id).
 */
public class SsoHandler extends Handler {
    public static final int MSG_SINGLE_POINT = 0;
    public static final int MSG_GAME_NOTIFY = 1;
    public static final int MSG_USER_STATUS = 2;

    private final SsoCallback callback;

    public SsoHandler(SsoCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback == null) {
            return;
        }
        if (MSG_SINGLE_POINT == msg.what) {
            callback.onSignInWithSameUid((Long) msg.obj);
        } else if (MSG_GAME_NOTIFY == msg.what) {
            callback.onGameInvite((GameNotify) msg.obj);
        } else if (MSG_USER_STATUS == msg.what) {
            Intent intent = (Intent) msg.obj;
            callback.onEventReceived(msg.arg1, intent.getStringExtra("name"), intent.getLongExtra("userId", 0L));
        }
    }
}
