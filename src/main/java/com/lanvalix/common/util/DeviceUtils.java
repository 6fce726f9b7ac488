/*
 * Converts between dp and pixels with the display density, reads the screen, status bar and
 * visible window sizes, and reports the keyguard state; each method reads fresh values on every
 * call.
 */
package com.lanvalix.common.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Screen sizes and unit conversion.
 */
public class DeviceUtils {

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10.2 dp at density 3 is 30.6 + 0.5,
        // giving 31 px. This uses the system density, not a context's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the part of the window the app can draw in now (less when the keyboard is up).
     */
    public static int getVisibleFrameHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    public static boolean isScreenLock(Context context) {
        KeyguardManager manager = context == null ? null : (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Returns false for a null context or a missing service.
        return manager != null && manager.isKeyguardLocked();
    }
}
