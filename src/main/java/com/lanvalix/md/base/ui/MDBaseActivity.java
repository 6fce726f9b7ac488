/*
 * Activity base that tints the status bar white once super.onCreate returns and binds ButterKnife
 * views each time a layout id is set. It answers forbid events and forced sign-outs with
 * AlertDialogLauncher dialogs and game invites with GameUserNtyOptDialog. It hands itself to
 * LeakCanaryUtils before the superclass tears down.
 */
package com.lanvalix.md.base.ui;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import base.sys.activity.BaseToolbarActivity;

import butterknife.ButterKnife;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.sys.statusbar.StatusBarHelper;
import com.game.ui.dialog.GameUserNtyOptDialog;
import com.lanvalix.dialog.AlertDialogLauncher;
import com.lanvalix.md.sso.GameNotify;
import com.lanvalix.sys.utils.LeakCanaryUtils;

/**
 * 基类:Activity
 * 1. 设置状态栏颜色
 * 2. 全局显示:游戏邀请/禁入/强制登出类弹窗
 * 3. setContentView 后绑定视图
 */

public abstract class MDBaseActivity extends BaseToolbarActivity {

    @Override
    public void onEventReceived(int code, String msg, long reqFlag) {
        AlertDialogLauncher.showForbidDialog(this, code, msg, reqFlag);
    }

    @Override
    public void showGameInvite(GameNotify gn) {
        GameUserNtyOptDialog.newInstance(gn, getSupportFragmentManager());
    }

    @Override
    protected void signInWithUid(long uid) {
        AlertDialogLauncher.showForceLogoutDialog(this, uid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the white status bar colour is set before any subclass
        // content is shown.
        StatusBarHelper.setStatusBarColor(this, ResUtils.getColor2(R.color.white));
    }

    @Override
    protected void onDestroy() {
        LeakCanaryUtils.watch(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding comes after super.setContentView so the views already exist; content set with a
        // View instead of a layout id does not pass through this override.
        ButterKnife.bind(this);
    }
}
