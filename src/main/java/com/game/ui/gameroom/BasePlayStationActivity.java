/*
 * Base game-room activity that, on creation, asks for portrait unless orientation is unlocked,
 * makes the window background transparent and applies the app locale. The back key goes through
 * exitActivity(), and setContentView() binds annotated views with ButterKnife after the layout is
 * inflated.
 */
package com.game.ui.gameroom;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import base.sys.activity.ActivityOrientationUtils;
import base.sys.utils.BaseLanguageUtils;

import butterknife.ButterKnife;

import com.lanvalix.common.logger.EventLog;

public class BasePlayStationActivity extends AppCompatActivity{

    /**
     * When true, finish() follows with a zero-duration transition, so the activity closes without
     * an exit animation.
     */
    private boolean exitAnimDisabled = false;

    @Override
    public void finish() {
        super.finish();
        if (exitAnimDisabled){
            overridePendingTransition(0, 0);
        }
    }

    public void exitActivity(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置为竖屏
        Configuration cf = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = cf.orientation; //获取屏幕方向
        // Portrait is requested only when the current configuration is not already portrait,
        // unless ActivityOrientationUtils leaves this window unlocked.
        if (ori != Configuration.ORIENTATION_PORTRAIT) { //屏幕方向是否为纵向
            if (!ActivityOrientationUtils.isOrientationUnlocked(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        BaseLanguageUtils.updateLocale(this,"BasePlayStationActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default back handling does not also run;
        // other keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the newest launch extras
        // instead of the first ones.
        setIntent(intent);
        EventLog.eventD("BaseMicoActivity onNewIntent");
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding must follow inflation, because ButterKnife looks up the annotated views in the
        // layout that was just set.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

}
