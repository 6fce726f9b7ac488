/*
 * Each setter calls the same TextView method and does nothing when the view is null, so callers
 * can pass views that may be null.
 */
package widget.ui.view.utils;

import android.widget.TextView;

/**
 * Null-safe text setters for TextView and its subclasses.
 */
public class TextViewUtils {

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * The int overloads take a string resource id for the view to resolve, not a number to
     * display.
     */
    public static void setText(TextView textView, int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public static void setTextColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public static void setHint(TextView textView, CharSequence hint) {
        if (textView != null) {
            textView.setHint(hint);
        }
    }

    public static void setHint(TextView textView, int resId) {
        if (textView != null) {
            textView.setHint(resId);
        }
    }

    public static void setHintTextColor(TextView textView, int color) {
        if (textView != null) {
            textView.setHintTextColor(color);
        }
    }
}
