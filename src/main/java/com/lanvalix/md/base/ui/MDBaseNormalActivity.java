/*
 * Activity base with the same dialog callbacks, ButterKnife binding on a layout id and
 * LeakCanaryUtils watch as the other MD base activities; its onCreate adds nothing to the
 * superclass, so the status bar and full-screen state are left alone.
 */
package com.lanvalix.md.base.ui;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import base.sys.activity.BaseToolbarActivity;

import butterknife.ButterKnife;

import com.game.ui.dialog.GameUserNtyOptDialog;
import com.lanvalix.dialog.AlertDialogLauncher;
import com.lanvalix.md.sso.GameNotify;
import com.lanvalix.sys.utils.LeakCanaryUtils;

/**
 * <pre>
 * 基类:Activity
 * 1. 全局显示:游戏邀请/禁入/强制登出类弹窗
 * 2. setContentView 后绑定视图
 * </pre>
 */

public abstract class MDBaseNormalActivity extends BaseToolbarActivity {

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

    }

    @Override
    protected void onDestroy() {
        // The watch is registered before the superclass tears down.
        LeakCanaryUtils.watch(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
