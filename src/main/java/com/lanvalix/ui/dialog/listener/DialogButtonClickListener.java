/*
 * Bound to one dialog's request code and payload, it turns the platform's button codes into
 * DialogWhich results. It passes them to DialogBuilder.dispatchDialogResult together with the
 * activity.
 */
package com.lanvalix.ui.dialog.listener;

import android.content.DialogInterface;

import base.sys.activity.BaseActivity;

import com.lanvalix.dialog.DialogBuilder;
import com.lanvalix.md.dialog.utils.DialogWhich;

/**
 * Hands a button press to the dialog callback as positive or negative, with the dialog's request
 * code and payload.
 */
public class DialogButtonClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;
    private final int requestCode;
    private final String payload;

    public DialogButtonClickListener(BaseActivity activity, int requestCode, String payload) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only positive and negative are handed on; the neutral button and list-row indexes (which
        // is zero or more) dispatch nothing.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            DialogBuilder.dispatchDialogResult(requestCode, DialogWhich.DIALOG_POSITIVE, activity, payload);
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
            DialogBuilder.dispatchDialogResult(requestCode, DialogWhich.DIALOG_NEGATIVE, activity, payload);
        }
    }
}
