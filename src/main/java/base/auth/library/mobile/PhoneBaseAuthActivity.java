/*
 * Template for phone-auth screens: onCreate clears fullscreen, sets a white status bar, inflates
 * the subclass layout from getLayoutId, and only then calls initViews, so subclasses can find
 * their views there.
 */
package base.auth.library.mobile;

import android.os.Bundle;
import android.view.WindowManager;

import app.util.ResUtils;

import base.auth.utils.BaseAuthActivity;

import com.game.sys.statusbar.StatusBarHelper;

import com.game.friends.android.R;

public abstract class PhoneBaseAuthActivity extends BaseAuthActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarHelper.setStatusBarColor(this, ResUtils.getColor2(R.color.white));

        setContentView(getLayoutId());

        initViews();
    }


    protected abstract int getLayoutId();

    protected abstract void initViews();

}
