/*
 * Turns the system's close-system-dialogs broadcast into a home-key callback for one listener.
 * registerHomeKeyListener creates a receiver filtered on that action and keeps it in a static
 * field, and unregisterHomeKeyListener removes whatever receiver that field holds. Only one
 * receiver is tracked: a second registration replaces the stored one, and only the latest can then
 * be unregistered.
 */
package com.game.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util.ObjectUtils;

public class HomeKeyReceiver {
    /**
     * The system puts its reason for closing dialogs under this extra; only the value "homekey"
     * counts as a home press.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private static BroadcastReceiver receiver;

    public static interface OnHomeKeyListener {
        public void onHomeKeyPressed();
    }

    /**
     * Any other action or reason, a missing reason, or a null listener does nothing.
     */
    private static void handleCloseSystemDialog(Intent intent, OnHomeKeyListener listener) {
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if(reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                if(listener != null) {
                    listener.onHomeKeyPressed();
                }
            }
        }
    }

    /**
     * Registration failures are swallowed, leaving no callback and no error for the caller.
     */
    public static void registerHomeKeyListener(Context context, final OnHomeKeyListener listener) {
        try {
            receiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    handleCloseSystemDialog(intent, listener);
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(receiver, filter);
        } catch (Throwable e) {
        }
    }

    /**
     * Does nothing when no receiver is stored, and clearing the field afterwards makes a repeated
     * call a no-op; if unregisterReceiver throws, the field is not cleared.
     */
    public static void unregisterHomeKeyListener(Context context) {
        try {
            if(ObjectUtils.isNotNull(receiver)) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Throwable e) {
        }
    }
}
