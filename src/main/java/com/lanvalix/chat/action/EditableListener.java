/*
 * Callback interface receiving an Editable plus start and count values.
 */
package com.lanvalix.chat.action;

import android.text.Editable;

public interface EditableListener {
    public void onEditableChanged(Editable apply_text, int start, int count);
}
