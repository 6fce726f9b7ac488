/*
 * One listener serves both the radio rows and the buttons. Row taps only update checkedItem, and
 * the positive button later reads it to dispatch the chosen DialogItem.
 */
package com.lanvalix.ui.dialog.listener;

import android.content.DialogInterface;

import java.util.List;

import base.sys.activity.BaseActivity;

import com.lanvalix.dialog.DialogBuilder;
import com.lanvalix.md.dialog.utils.DialogItem;
import com.lanvalix.md.dialog.utils.DialogWhich;

/**
 * Remembers the checked row of a single-choice dialog; the positive button hands that row to the
 * dialog callback, the negative button is handed on as negative.
 */
public class SingleChoiceClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;
    private final int requestCode;
    private final List<DialogItem> items;
    /**
     * Starts as the preselected row; a value outside the list, such as -1, makes a positive press
     * dispatch nothing.
     */
    private int checkedItem;

    public SingleChoiceClickListener(BaseActivity activity, int requestCode, List<DialogItem> items, int checkedItem) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.items = items;
        this.checkedItem = checkedItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Rows are indexes of zero or more while button constants are negative, so this test tells
        // them apart. For example, with checkedItem 2, tapping row 0 and then positive dispatches
        // items.get(0).
        if (which >= 0) {
            checkedItem = which;
        } else if (DialogInterface.BUTTON_POSITIVE == which) {
            if (items != null && checkedItem >= 0 && checkedItem < items.size()) {
                DialogBuilder.dispatchItemResult(requestCode, items.get(checkedItem), activity);
            }
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
            DialogBuilder.dispatchDialogResult(requestCode, DialogWhich.DIALOG_NEGATIVE, activity, null);
        }
    }
}
