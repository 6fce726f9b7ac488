/*
 * Callback for one Message, called by WeakMessageHandler on its Handler's thread.
 */
package base.ipc.service;

import android.os.Message;

public interface MessageListener {
    void onMessage(Message msg);
}
