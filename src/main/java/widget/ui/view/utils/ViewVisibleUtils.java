/*
 * Sets an Android view's visibility from a boolean, as VISIBLE or GONE, or as VISIBLE or
 * INVISIBLE, and ignores null views. The varargs overloads loop over their views and delegate to
 * the single-view forms, and setViewGone is the GONE case of setVisibleGone.
 */
package widget.ui.view.utils;

import android.view.View;

/**
 * Null-safe visibility switches: visible or gone, visible or invisible.
 */
public class ViewVisibleUtils {

    public static void setVisibleGone(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null array is ignored, and null entries are skipped by the single-view overload, so an
     * array may hold nulls.
     */
    public static void setVisibleGone(boolean visible, View... views) {
        if (views != null) {
            for (View view : views) {
                setVisibleGone(view, visible);
            }
        }
    }

    public static void setVisibleInVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void setVisibleInVisible(boolean visible, View... views) {
        if (views != null) {
            for (View view : views) {
                setVisibleInVisible(view, visible);
            }
        }
    }

    public static void setViewGone(View view) {
        setVisibleGone(view, false);
    }
}
