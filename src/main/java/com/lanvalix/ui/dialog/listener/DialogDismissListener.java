/*
 * Stores the activity, request code and payload. When the dialog is dismissed it dispatches a
 * DIALOG_DISMISS result with them through DialogBuilder.
 */
package com.lanvalix.ui.dialog.listener;

import android.content.DialogInterface;

import base.sys.activity.BaseActivity;

import com.lanvalix.dialog.DialogBuilder;
import com.lanvalix.md.dialog.utils.DialogWhich;

/**
 * Hands the dialog's closing, whatever closed it, to the dialog callback.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final BaseActivity activity;
    private final int requestCode;
    private final String payload;

    public DialogDismissListener(BaseActivity activity, int requestCode, String payload) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.payload = payload;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismiss follows every close, including button presses and cancels, so this result
        // arrives after whichever positive, negative or cancel result came first.
        DialogBuilder.dispatchDialogResult(requestCode, DialogWhich.DIALOG_DISMISS, activity, payload);
    }
}
