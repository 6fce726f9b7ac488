/*
 * Adds a shared toolbar to BaseActivity. setContentView finds the toolbar by id and sets this
 * activity as its click listener. Navigation closes the screen and the extra options are left
 * empty for subclasses, and getIntent is kept current on new intents.
 */
package base.sys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.ObjectUtils;

import com.lanvalix.common.logger.EventLog;

import com.game.friends.android.R;

import widget.md.view.layout.CommonToolbar;

/**
 * Common toolbar activity
 */
public abstract class BaseCommonToolbarActivity extends BaseActivity
        implements CommonToolbar.OnToolbarClickListener {

    protected CommonToolbar toolbar;

    @Override
    public void onNavigationClick() {
        closeActivity();
    }

    @Override
    public void onExtraFirstOptionClick() {
    }

    @Override
    public void onExtraSecondOptionClick(View itemView) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        EventLog.eventD("BaseMicoActivity onNewIntent");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用父类实现，不保存状态
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The layout may lack the toolbar; then this field stays null and no listener is set, so
        // subclasses must null-check it.
        toolbar = findView(R.id.id_common_toolbar);
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setToolbarClickListener(this);
        }
    }
}
