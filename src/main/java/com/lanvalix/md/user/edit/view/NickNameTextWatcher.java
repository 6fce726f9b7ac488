/*
 * Keeps only a weak link to the activity. Every afterTextChanged becomes a call to the protected
 * onTextChanged with the activity, the input layout and the full text, while the two other
 * TextWatcher callbacks do nothing.
 */
package com.lanvalix.md.user.edit.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;

/**
 * Watches the nickname field and reports each new text to onTextChanged, which by default clears
 * the field's error; subclasses check the text there.
 */
public class NickNameTextWatcher implements TextWatcher {

    /**
     * Weak, so a watcher still attached to the field does not keep a closed activity reachable.
     */
    private final WeakReference<Activity> activityRef;
    private final TextInputLayout textInputLayout;

    public NickNameTextWatcher(Activity activity, TextInputLayout textInputLayout) {
        this.activityRef = new WeakReference<>(activity);
        this.textInputLayout = textInputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Activity activity = activityRef.get();
        // Once the activity has been collected, edits no longer reach onTextChanged.
        if (activity != null && editable != null) {
            onTextChanged(activity, textInputLayout, editable.toString());
        }
    }

    protected void onTextChanged(Activity activity, TextInputLayout textInputLayout, String s) {
        // An override that skips super leaves any earlier error shown.
        if (textInputLayout != null) {
            textInputLayout.setError(null);
        }
    }
}
