package com.lanvalix.md.dialog.utils;

import android.content.DialogInterface;

/**
 * Which part of a dialog the user acted on: a button, cancel or dismiss. value() gives the int
 * a DialogItem carries for the same choice.
 */
public enum DialogWhich {
    DIALOG_POSITIVE(DialogInterface.BUTTON_POSITIVE),
    DIALOG_NEGATIVE(DialogInterface.BUTTON_NEGATIVE),
    DIALOG_CANCEL(-4),
    DIALOG_DISMISS(-5);

    private final int value;

    DialogWhich(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
