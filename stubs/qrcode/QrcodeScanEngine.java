/*
 * Stand-in for the camera QR-code decoding engine (not served): while a scan screen is started it
 * receives the text of each decoded code; here a code is handed in with deliver(text).
 */
package qrcode;

import android.app.Activity;

public class QrcodeScanEngine {

    public interface OnDecodedListener {
        void onDecoded(String text);
    }

    private static OnDecodedListener listener;

    public static synchronized void start(Activity activity, OnDecodedListener decodedListener) {
        listener = decodedListener;
    }

    public static synchronized void stop() {
        listener = null;
    }

    /**
     * Hands a decoded code to the started scan screen; false when no screen is scanning.
     */
    public static boolean deliver(String text) {
        OnDecodedListener current;
        synchronized (QrcodeScanEngine.class) {
            current = listener;
        }
        if (current == null) {
            return false;
        }
        current.onDecoded(text);
        return true;
    }
}
