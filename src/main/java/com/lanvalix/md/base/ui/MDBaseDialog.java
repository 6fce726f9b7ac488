/*
 * Dialog using Theme_Dialog that calls the applyWindowParams hook after each of the three
 * setContentView overloads, so window settings are applied only once content exists.
 */
package com.lanvalix.md.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;

public class MDBaseDialog extends Dialog {
    public MDBaseDialog(Context context) {
        super(context, R.style.Theme_Dialog);
    }

    // 子类需重写
    protected void applyWindowParams() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The hook runs on every content change, so setting content again applies the window
        // settings again.
        applyWindowParams();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyWindowParams();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyWindowParams();
    }
}
