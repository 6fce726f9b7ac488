/*
 * Handles back navigation and a loading dialog for the profile edit screens. Both onPageBack and
 * the back key go through handleBack, which asks the subclass's isInfoChanged and then either
 * opens the back-tips dialog or finishes. The dialog's answer comes back in onDialogAction. The
 * progress dialog is created in onCreate and dismissed in onDestroy.
 */
package com.lanvalix.md.user.edit.view;

import android.os.Bundle;
import android.view.KeyEvent;

import com.lanvalix.dialog.CommonDialogs;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.dialog.utils.DialogWhich;

/**
 * Base of the profile edit screens. Leaving with unsaved changes asks first (save or leave);
 * "save" runs onSaveIn, "leave" closes the screen (CommonDialogs.handleConfirmResult).
 */
public abstract class MDUserInfoEditBaseActivity extends MDBaseActivity {

    protected ProgressDialog loadingDialog;

    protected abstract boolean isInfoChanged();

    protected abstract void onSaveIn();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so showLoadingDialog and dismissLoadingDialog have no dialog to work on
        // until onCreate has run.
        loadingDialog = ProgressDialog.create(this);
    }

    @Override
    protected void onDestroy() {
        ProgressDialog.dismissSafely(loadingDialog);
        super.onDestroy();
    }

    public void handleBack() {
        if (isInfoChanged()) {
            CommonDialogs.showBackTipsDialog(this);
        } else {
            finish();
        }
    }

    @Override
    public void onPageBack() {
        handleBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            // Returning true consumes the key, so the activity's default back handling does not
            // also finish the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDialogAction(int action, DialogWhich dialogWhich, String buttonTag) {
        // The base class sees every dialog action first; onSaveIn runs only when
        // handleConfirmResult returns true.
        super.onDialogAction(action, dialogWhich, buttonTag);
        if (CommonDialogs.handleConfirmResult(action, dialogWhich, this)) {
            onSaveIn();
        }
    }

    protected void showLoadingDialog() {
        ProgressDialog.showSafely(loadingDialog);
    }

    protected void dismissLoadingDialog() {
        ProgressDialog.dismissSafely(loadingDialog);
    }
}
