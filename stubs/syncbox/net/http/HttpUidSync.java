/*
 * Stand-in for the socket SDK's HttpUidSync (syncbox.net.http, not served): re-reads the stored
 * socket credentials (uid and ticket) so the SDK uses the ones the HTTP API handed out last.
 */
package syncbox.net.http;

import android.content.Context;

import syncbox.micosocket.SyncboxAccess;

public class HttpUidSync {

    public static void update(Context context) {
        SyncboxAccess.reloadCredentials(context);
    }
}
