/*
 * Shows a full-screen splash logo, saves the screen width and schedules the alarm receiver, then
 * routes the user onward after a two-second delay. The delayed handler message is the only
 * trigger: handling it calls navigateNext. That method sends a logged-in user through
 * LoginFlow.enterHome, after handling any stored game activity, and sends everyone else to the
 * login page. The handler queue is cleared before navigating and again in onDestroy, so a queued
 * message cannot start the route a second time or after the activity is gone.
 */
package com.lanvalix.login.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.game.friends.android.R;
import com.game.model.activity.GameActivityInfo;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.navigation.LoginNavigator;

import game.activity.data.GameActivityStore;

import syncbox.service.service.AlarmReceiver;

public class LoadActivity extends MDBaseFullScreenActivity {

    @BindView(R.id.id_loading_mico_text_iv)
    ImageView textIv;
    @BindView(R.id.id_logo_bg_view)
    View logoBgView;

    /**
     * Decoded into textIv in onCreate and kept here so onDestroy can recycle it and drop the
     * reference.
     */
    private Bitmap logoBitmap;

    private void navigateNext() {
        // Clears any still-queued message first, so this route cannot be triggered again.
        handler.removeCallbacksAndMessages(null);
        //1.判断用户是否登录
        if (UserPref.isLogined()) {
            // A stored activity is handled only when it exists, its id is non-zero and
            // checkActivity accepts it; in every other case it is skipped and home opens as usual.
            GameActivityInfo activityInfo = GameActivityStore.loadActivityInfo();
            if (ObjectUtils.isNotNull(activityInfo) && !ObjectUtils.isZeroLong(activityInfo.activityId)) {
                if (GameActivityStore.checkActivity(activityInfo.activityId)) {
                    GameActivityStore.handleActivity(activityInfo.activityId);
                }
            }
            // enterHome finishes this activity itself through LoginFlow.finishLogin, so no finish
            // call follows in this branch.
            LoginFlow.enterHome(this);
        } else {
            boolean isFromOut = false;
            // Reading the extra is guarded, so if the intent extras cannot be read the flag stays
            // false and the splash does not crash.
            try {
                isFromOut = getIntent().getBooleanExtra("isFromOut", false);
            } catch (Throwable e) {
                AppLogger.e(e);
            }
            LoginNavigator.openLoginFromOut(this, isFromOut);
            finish();
        }
    }

    private void initServices() {
        recordScreenWidth();
        AlarmReceiver.schedule(this);
    }

    /**
     * Saves dm.widthPixels through DeviceInfoPref; on any failure the error is logged and no width
     * is saved.
     */
    private void recordScreenWidth() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            AppLogger.d("ImageType initScreenWidth:" + screenWidth);
            DeviceInfoPref.saveScreenWidth(screenWidth);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * Any non-null message navigates; a what of 1, the value onCreate sends, only adds a debug log
     * first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ObjectUtils.isNotNull(msg)) {
                if (msg.what == 1) {
                    AppLogger.d("handleMessage : init");
                }
                navigateNext();
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A launcher MAIN intent that arrives when this activity is not the task root means the
        // app's task already exists. Finishing here, before any layout is inflated, leaves that
        // task as it was instead of running the splash on top of it.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_loading);
        logoBitmap = ImageViewHelper.setBitmapFromResource(textIv, R.drawable.load_logo_toptop);
        ImageViewHelper.setBackgroundResourceSafe(logoBgView, R.drawable.bg_logo);

        initServices();
        // The 2000 ms delay keeps the logo on screen for two seconds before navigateNext runs.
        handler.sendEmptyMessageDelayed(1, 2000L);
    }

    @Override
    protected void onDestroy() {
        // Queued messages are removed before anything else, so a pending delayed message cannot
        // navigate after destruction; then the logo bitmap is recycled and the field cleared.
        handler.removeCallbacksAndMessages(null);
        ImageViewHelper.recycleAndClear(logoBitmap, textIv);
        logoBitmap = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot leave the splash before it routes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
