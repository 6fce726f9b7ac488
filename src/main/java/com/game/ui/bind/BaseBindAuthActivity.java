/*
 * Supplies the shared setup for the account-bind screens. On create it makes the window background
 * transparent, sets the window to fullscreen and builds a progress dialog that cannot be
 * cancelled; subclasses show and dismiss it around their requests, and onDestroy dismisses it. The
 * overridden setContentView finds the shared toolbar after inflation and sends its back click to
 * onPageBack, so subclasses must inflate through setContentView before they touch toolbar.
 */
package com.game.ui.bind;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.dialog.ProgressDialog;

import widget.md.view.layout.CommonToolbar;

public class BaseBindAuthActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener {
    protected CommonToolbar toolbar;
    protected ProgressDialog loadingDialog;

    @Override
    protected void onTimeEvent(long ms) {
    }

    @Override
    public void onNavigationClick() {
        onPageBack();
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View v) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // Subclasses that need the status bar visible clear this flag again after calling
        // super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadingDialog = ProgressDialog.create(this);
        loadingDialog.setCancelable(false);
        getIntent().getStringExtra("tag");
    }

    @Override
    protected void onDestroy() {
        ProgressDialog.dismissSafely(loadingDialog);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The result stays null when the inflated layout has no view with this id, so subclasses
        // must not assume a toolbar exists.
        toolbar = (CommonToolbar) findViewById(R.id.id_common_toolbar);

        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setToolbarClickListener(this);
        }
    }
}
