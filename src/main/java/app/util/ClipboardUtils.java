package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import base.common.logger.AppLogger;

public class ClipboardUtils {

    /**
     * Copy the specified text to clipboard.
     *
     * @param context Context to be used.
     * @param text Text to be copied.
     */
    public static void copyToClipboard(Context context, String text) {
        try {
            Context appContext = context.getApplicationContext();
            ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }
}
