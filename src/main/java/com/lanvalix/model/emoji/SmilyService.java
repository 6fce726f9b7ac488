package com.lanvalix.model.emoji;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.widget.EditText;

import app.util.ObjectUtils;

/**
 * Smileys are Unicode emoji, drawn by the system font: text needs no image spans.
 */
public class SmilyService {

    public static void loadSmilyData() {
        // Unicode emoji need no table: nothing to load.
    }

    /**
     * Inserts the smiley at the cursor, replacing the selected text.
     */
    public static void onAddSmily(EditText editText, String smily, Activity activity) {
        if (ObjectUtils.isNull(editText) || ObjectUtils.isBlank(smily)) {
            return;
        }
        Editable editable = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), smily);
    }

    public static SpannableString getExpressionString(Context context, String text, int sizeType) {
        return new SpannableString(ObjectUtils.isNull(text) ? "" : text);
    }
}
