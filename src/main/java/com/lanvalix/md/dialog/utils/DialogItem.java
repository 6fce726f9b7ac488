/*
 * Holds one dialog entry: its display text, an int "which" that the caller uses to identify the
 * choice, and optional attached data. The data stays null when the two-argument constructor is
 * used.
 */
package com.lanvalix.md.dialog.utils;

public class DialogItem {
    private String text;
    private int which;
    private Object data;

    public DialogItem(String paramString, int paramInt) {
        this.text = paramString;
        this.which = paramInt;
    }

    public DialogItem(String paramString, int paramInt, Object data) {
        this.text = paramString;
        this.which = paramInt;
        this.data = data;
    }

    public int getWhich() {
        return this.which;
    }

    public Object getData() {
        return this.data;
    }

    public String getText() {
        return this.text;
    }
}
