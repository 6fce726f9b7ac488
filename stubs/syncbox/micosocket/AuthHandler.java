/*
 * Stand-in for the socket SDK's AuthHandler (syncbox.micosocket, not served): keeps the socket
 * credentials that the HTTP API hands out. A JSON body carrying them has a non-zero "uid" and a
 * non-blank "ticket" at its top level; ConnectionsManager sends both in its handshake.
 */
package syncbox.micosocket;

import android.content.Context;
import android.content.SharedPreferences;

import core.lib.json.JsonObjectWrapper;

public class AuthHandler {

    private static final String PREF_NAME = "syncbox_auth";
    private static final String KEY_UID = "uid";
    private static final String KEY_TICKET = "ticket";

    private static long uid;
    private static String ticket;

    /**
     * Returns false, keeping what was stored, when the body carries no credentials.
     */
    public static boolean setHandShakeInfo(JsonObjectWrapper json) {
        if (json == null) {
            return false;
        }
        long newUid = json.getLong(KEY_UID);
        String newTicket = json.getString(KEY_TICKET);
        if (newUid == 0 || newTicket == null || newTicket.length() == 0) {
            return false;
        }
        synchronized (AuthHandler.class) {
            uid = newUid;
            ticket = newTicket;
        }
        Context context = ConnectionsManager.getInstance().getContext();
        if (context != null) {
            prefs(context).edit().putLong(KEY_UID, newUid).putString(KEY_TICKET, newTicket).apply();
        }
        return true;
    }

    public static void clearSharedKey(Context context) {
        synchronized (AuthHandler.class) {
            uid = 0;
            ticket = null;
        }
        prefs(context).edit().clear().apply();
    }

    /**
     * Reads back what an earlier run stored.
     */
    static synchronized void load(Context context) {
        SharedPreferences prefs = prefs(context);
        uid = prefs.getLong(KEY_UID, 0);
        ticket = prefs.getString(KEY_TICKET, null);
    }

    static synchronized boolean hasHandShakeInfo() {
        return uid != 0 && ticket != null;
    }

    static synchronized long getUid() {
        return uid;
    }

    static synchronized String getTicket() {
        return ticket;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
