package com.game.util;

import android.widget.TextView;

import app.util.ResUtils;

/**
 * Fills a room flourish line with its text.
 */
public class FlourishTextHelper {

    public static void setFlourishText(TextView textView, FlourishType type, String... args) {
        if (textView == null || type == null) {
            return;
        }
        textView.setText(ResUtils.getFormattedString(type.textResId, (Object[]) args));
    }
}
