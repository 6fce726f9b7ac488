/*
 * Keeps the list shown in the dialog. On a row tap it looks up the DialogItem at that position and
 * passes it, with the request code, to DialogBuilder.dispatchItemResult.
 */
package com.lanvalix.ui.dialog.listener;

import android.content.DialogInterface;

import java.util.List;

import base.sys.activity.BaseActivity;

import com.lanvalix.dialog.DialogBuilder;
import com.lanvalix.md.dialog.utils.DialogItem;

/**
 * Hands the tapped row of a list dialog to the dialog callback.
 */
public class DialogItemClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;
    private final int requestCode;
    private final List<DialogItem> items;

    public DialogItemClickListener(BaseActivity activity, int requestCode, List<DialogItem> items) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Button presses arrive as negative which values and fail this range check, as does a null
        // list, so nothing is dispatched for them.
        if (items != null && which >= 0 && which < items.size()) {
            DialogBuilder.dispatchItemResult(requestCode, items.get(which), activity);
        }
    }
}
