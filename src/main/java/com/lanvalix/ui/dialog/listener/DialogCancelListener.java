/*
 * Stores the activity, request code and payload given at construction. On cancel it dispatches a
 * DIALOG_CANCEL result with them through DialogBuilder.
 */
package com.lanvalix.ui.dialog.listener;

import android.content.DialogInterface;

import base.sys.activity.BaseActivity;

import com.lanvalix.dialog.DialogBuilder;
import com.lanvalix.md.dialog.utils.DialogWhich;

/**
 * Hands a cancel (back or outside touch) to the dialog callback.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final BaseActivity activity;
    private final int requestCode;
    private final String payload;

    public DialogCancelListener(BaseActivity activity, int requestCode, String payload) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.payload = payload;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The platform also dismisses a cancelled dialog, so a callback that has a dismiss
        // listener as well sees both results.
        DialogBuilder.dispatchDialogResult(requestCode, DialogWhich.DIALOG_CANCEL, activity, payload);
    }
}
