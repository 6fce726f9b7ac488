/*
 * Helpers for the soft keyboard and for dp/px conversion. getKeyboardHeight estimates the keyboard
 * from screen measurements and falls back to a fixed dp height when that yields zero. The hide and
 * show calls go through InputMethodManager. The delayed show posts a KeyboardRunnable to the view,
 * and that runnable calls showKeyBoard when it fires. Every hide and show method catches any
 * Throwable and logs it rather than propagating it.
 */
package widget.ui.view.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import base.common.logger.AppLogger;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.lanvalix.common.util.DeviceUtils;

import java.lang.ref.WeakReference;

public class KeyboardUtils {

    /**
     * Value is in dp and is converted to px only in the getKeyboardHeight fallback.
     */
    public static final int DEFAULT_SOFT_KEYBOARD_HEIGHT = 266;
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to nearest: 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDipDimension(Context ctx, float dp) {
        // The cast truncates toward zero instead of rounding, and the metrics come from
        // ResUtils.getResources2() rather than from ctx.
        final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ResUtils.getResources2().getDisplayMetrics());
        return px;
    }

    public static int getKeyboardHeight(Activity activity){
        int height = 0;
        if (ObjectUtils.isNotNull(activity)) {
            // Treats whatever screen height the status bar and the visible window frame don't
            // cover as the keyboard height.
            height = DeviceUtils.getScreenHeightPixels(activity) - DeviceUtils.getStatusBarHeight(activity) - DeviceUtils.getVisibleFrameHeight(activity);
        }

        // Reached when activity is null or the difference is exactly zero: 266 dp at density 3
        // gives 798 px. A negative difference is returned unchanged.
        if(height==0){
            height=KeyboardUtils.getDipDimension(activity, DEFAULT_SOFT_KEYBOARD_HEIGHT);
        }
        return height;
    }

    public static void hideKeyBoard(Context ctx, View editText) {
        try {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With a view, its window token is used with flags 0. Without one, only an Activity
            // context with a focused view gets hidden, using HIDE_NOT_ALWAYS.
            if (ObjectUtils.allNotNull(editText)) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } else if (imm != null) {
                if (ctx instanceof Activity) {
                    if (((Activity) ctx).getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same round-to-nearest as dip2px in reverse: 28 px at density 2.75 is 10.18 + 0.5, which
        // becomes 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void showKeyBoard(final View view) {
        try {
            if (ObjectUtils.allNotNull(view)) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static void showKeyBoardOnStart(final View editText) {
        try {
            if (ObjectUtils.allNotNull(editText)) {
                // Posting to the view defers the show by 450 ms on the view's message queue.
                editText.postDelayed(new KeyboardRunnable(editText), 450L);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }


    public static void showKeyBoardOnStart(final View editText, long delayMillis) {
        try {
            if (ObjectUtils.allNotNull(editText)) {
                editText.postDelayed(new KeyboardRunnable(editText), delayMillis);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * Holds the view weakly, so a pending post doesn't keep it alive. If the view was collected
     * before run, nothing is shown.
     */
    private static class KeyboardRunnable implements Runnable {

        private WeakReference<View> viewWeakReference;

        public KeyboardRunnable(View view) {
            this.viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            View edittext = viewWeakReference.get();
            if (!ObjectUtils.isNull(edittext)) {
                KeyboardUtils.showKeyBoard(edittext);
            }
        }
    }
}
