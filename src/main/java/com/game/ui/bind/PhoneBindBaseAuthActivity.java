/*
 * Gives the phone-bind screens one setup order: undo the base fullscreen flag, set a white status
 * bar, inflate the subclass layout from getLayoutId, then call initView.
 */
package com.game.ui.bind;

import android.os.Bundle;
import android.view.WindowManager;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.sys.statusbar.StatusBarHelper;

/**
 * Phone auth Base activity
 */
public abstract class PhoneBindBaseAuthActivity extends BaseBindAuthActivity {

    protected abstract int getLayoutId();

    abstract protected void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        StatusBarHelper.setStatusBarColor(this, ResUtils.getColor2(R.color.white));

        setContentView(getLayoutId());

        // Runs last so the views and the base class's toolbar field already exist when the
        // subclass looks them up.
        initView();
    }
}
