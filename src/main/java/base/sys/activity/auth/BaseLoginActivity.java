/*
 * Base for login screens that sets either full screen or a white status bar. It keeps a
 * MediaPlayer in step with the lifecycle: created or started in onStart, paused and resumed with
 * the activity, released in onDestroy. It ignores the back key unless the screen was opened with
 * isFromOut, and finishes itself on resume once the user is logged in.
 */
package base.sys.activity.auth;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.util.ResUtils;

import base.common.logger.AppLogger;

import com.game.sys.statusbar.StatusBarHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.model.pref.data.UserPref;

import com.game.friends.android.R;

public abstract class BaseLoginActivity extends BaseAuthLoginActivity {

    private MediaPlayer player;
    private AssetFileDescriptor assetFd;
    private boolean fromOutside;
    /**
     * Read once in onCreate, so it must be set before onCreate runs, for example in a subclass
     * field initializer.
     */
    public boolean useStatusBarTheme = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (useStatusBarTheme) {
            ActivityUiUtils.enableFullScreen(this);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StatusBarHelper.setStatusBarColor(this, ResUtils.getColor2(R.color.white));
        }
        fromOutside = getIntent().getBooleanExtra("isFromOut", false);
    }

    @Override
    protected void onDestroy() {
        // The player is released and the descriptor closed before super.onDestroy, and the field
        // is cleared so no later callback reaches a released player.
        MediaPlayerLifeCycleUtils.releasePlayer(player);
        try {
            if (assetFd != null) {
                assetFd.close();
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        player = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and ignored when the screen was not opened from outside; otherwise it
        // goes to BaseActivity, which routes it to onPageBack.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && !fromOutside) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The parent's onNewIntent has already called setIntent, so getIntent here returns the new
        // intent.
        fromOutside = getIntent().getBooleanExtra("isFromOut", false);
    }

    @Override
    protected void onPause() {
        MediaPlayerLifeCycleUtils.pausePlayer(player);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MediaPlayerLifeCycleUtils.resumePlayer(player);
        super.onResume();

        // Whenever the activity comes back while the user is logged in, it closes itself.
        if (UserPref.isLogined()) {
            // 已经登录
            finish();
        }
    }

    @Override
    protected void onStart() {
        // A new player is returned when none exists yet, so the field must take the returned
        // value.
        player = MediaPlayerLifeCycleUtils.ensurePlaying(player);
        super.onStart();
    }

}
