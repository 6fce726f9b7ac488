package com.lanvalix.md.sso;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the receiver's broadcasts to the screen on the main thread: message 0 is a sign-in
 * elsewhere (arg uid), message 1 a notice (obj GameNotify).
 */
public class SsoHandler extends Handler {
    public static final int MSG_SINGLE_POINT = 0;
    public static final int MSG_GAME_NOTIFY = 1;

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
        }
    }
}
