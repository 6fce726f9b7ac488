/*
 * Stand-in for the socket SDK's PushManager (syncbox.micosocket.sdk.push, not served): holds the
 * context of the process that receives pushes.
 */
package syncbox.micosocket.sdk.push;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
