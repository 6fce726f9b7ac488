/*
 * Base activity for the game room screens. It reapplies the app locale and creates a shared
 * progress dialog on create, and binds ButterKnife views whenever a layout is set. It routes the
 * back key through the overridable closeActivity, keeps no saved instance state, and stores each
 * new intent so getIntent returns it. Timing logs mark the create, attach and resume steps.
 */
package com.game.ui.gameroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import base.common.logger.TestTimeLog;
import base.ipc.service.client.MessengerGameActivity;
import base.sys.utils.BaseLanguageUtils;

import butterknife.ButterKnife;

import com.lanvalix.common.logger.EventLog;
import com.lanvalix.dialog.ProgressDialog;

public abstract class GameRoomBaseActivity extends MessengerGameActivity {

    /**
     * When true, finish drops the exit transition. Nothing in this class sets it.
     */
    private boolean noExitAnimation = false;
    /**
     * Progress dialog built in onCreate for subclasses to use; it is null until super.onCreate has
     * run.
     */
    protected ProgressDialog roomHelper;


    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come after super.finish to replace the exit animation;
        // passing 0, 0 means no animation.
        if (noExitAnimation) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Does not call super, so the framework saves no view or fragment state and a recreated screen
     * starts fresh.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存页面状态
    }

    /**
     * The back key routes here, so a subclass that overrides this method changes what back does as
     * well.
     */
    public void closeActivity() {
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onAttachedToWindow 60");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate:" + System.currentTimeMillis());
        // Runs before any layout is set, so views inflated later pick up the updated locale.
        BaseLanguageUtils.updateLocale(this, "GameRoomBaseActivity");
        roomHelper = ProgressDialog.create(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never reaches the default handler. The screen closes through
        // closeActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent that first started the
        // activity.
        setIntent(intent);
        EventLog.eventD("BaseMicoActivity onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onResume");
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 8");
        // Binding must follow super.setContentView, because the annotated views only exist once
        // the layout has been inflated.
        ButterKnife.bind(this);
    }
}
