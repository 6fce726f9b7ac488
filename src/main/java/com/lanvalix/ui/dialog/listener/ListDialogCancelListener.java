package com.lanvalix.ui.dialog.listener;

import android.content.DialogInterface;

import base.sys.activity.BaseActivity;

import com.lanvalix.dialog.DialogBuilder;
import com.lanvalix.md.dialog.utils.DialogWhich;

/**
 * Hands the cancel of a list dialog, which has no payload, to the dialog callback.
 */
public class ListDialogCancelListener implements DialogInterface.OnCancelListener {
    private final BaseActivity activity;
    private final int requestCode;

    public ListDialogCancelListener(BaseActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogBuilder.dispatchDialogResult(requestCode, DialogWhich.DIALOG_CANCEL, activity, null);
    }
}
