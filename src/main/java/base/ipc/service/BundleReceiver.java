/*
 * Callback that receives a reply's data Bundle; MessengerGameActivity keeps one per what code.
 */
package base.ipc.service;

import android.os.Bundle;

public interface BundleReceiver {
    void onReceive(Bundle bundle);
}
