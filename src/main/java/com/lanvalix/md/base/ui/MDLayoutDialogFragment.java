/*
 * AppCompat dialog fragment whose dialog is an MDBaseDialog. Each time that dialog sets content,
 * the window attributes are read, passed to applyLayoutParams for subclasses to edit and written
 * back. show skips a fragment that is already added, and it logs failures instead of throwing
 * them.
 */
package com.lanvalix.md.base.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

public class MDLayoutDialogFragment extends AppCompatDialogFragment {
    public boolean isDialogShowing() {
        return isAdded() && ObjectUtils.isNotNull(getDialog()) && getDialog().isShowing();
    }

    // 子类需重写
    protected void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous dialog reaches the fragment through MDLayoutDialogFragment.this, so the
        // fragment's applyLayoutParams override is the one that runs.
        return new MDBaseDialog(getContext()) {
            @Override
            protected void applyWindowParams() {
                Window window = getWindow();
                if (ObjectUtils.isNotNull(window)) {
                    final WindowManager.LayoutParams layoutParams = window.getAttributes();
                    MDLayoutDialogFragment.this.applyLayoutParams(layoutParams);
                    // Writing the edited attributes back with setAttributes is what applies them
                    // to the window.
                    window.setAttributes(layoutParams);
                }
            }
        };
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adding a fragment that is already added would throw from the transaction; returning
        // early keeps a repeated show call to a single dialog.
        if (isAdded()) {
            return;
        }

        try {
            // Any failure from show, for example after the host has saved its state, is logged and
            // the dialog is not shown.
            super.show(manager, tag);
        } catch (Throwable throwable) {
            AppLogger.e(throwable);
        }
    }
}
