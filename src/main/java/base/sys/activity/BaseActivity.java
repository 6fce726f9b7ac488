/*
 * Base for the app's activities. It locks the screen to portrait unless the orientation is
 * unlocked. It registers the activity on the event bus and a single-point receiver in onCreate,
 * and removes both on finish or destroy. It applies the locale both on attach and on create, and
 * tracks whether the activity is resumed, for page stats and game invites. Back presses go to
 * onPageBack, and sign-in requests from the SSO callback or a pending re-login go to the
 * subclass's signInWithUid.
 */
package base.sys.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ObjectUtils;
import app.stats.PageTracker;

import base.sys.utils.BaseLanguageUtils;
import base.sys.utils.UniqueIdGenerator;

import com.lanvalix.common.logger.SsoLog;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.md.dialog.utils.DialogItem;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.md.sso.GameNotify;
import com.lanvalix.md.sso.SinglePointReceiver;
import com.lanvalix.md.sso.SsoCallback;
import com.lanvalix.md.sso.SsoHandler;
import com.lanvalix.model.pref.data.SyncBoxPref;
import com.lanvalix.model.pref.data.UserPref;

/**
 * 基本基类
 */
public abstract class BaseActivity extends AppCompatActivity
        implements SsoCallback {
    /**
     * Handler shared with the single-point receiver; its pending messages with what 0 are removed
     * and the field is set to null in onDestroy.
     */
    private SsoHandler ssoHandler;

    @Override
    public void onSignInWithSameUid(long uid) {
        SsoLog.eventD("onSignInWithSameUid:" + uid);
        signInWithUid(uid);
    }

    public BaseActivity() {
        // The receiver is built around this same handler, so the two must be created together and
        // in this order; registration waits for onCreate.
        this.ssoHandler = new SsoHandler(this);
        this.singlePointReceiver = new SinglePointReceiver(ssoHandler);
        this.pendingTransition = false;
        this.resumed = false;
        this.finishing = false;
    }

    private SinglePointReceiver singlePointReceiver;
    private boolean pendingTransition;
    private boolean resumed;

    // 是否正在finish中
    private boolean finishing;
    /**
     * Set on first use by getActivityName; the auth screens compare reply senders against this
     * value.
     */
    private String cachedName;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the activity name is first computed here, and the locale is
        // applied to the base context before it is attached.
        BaseLanguageUtils.updateLocale(newBase, getActivityName());
        super.attachBaseContext(newBase);
    }

    /**
     * Built once from the class name through UniqueIdGenerator and cached, so every later call on
     * this instance returns the same value.
     */
    public String getActivityName() {
        if (ObjectUtils.isNull(cachedName)) {
            cachedName = UniqueIdGenerator.nextUniqueId(getClass().getName());
        }
        return cachedName;
    }

    /**
     * Finishes directly without going through onPageBack; toolbar navigation uses this path.
     */
    public void closeActivity() {
        this.finish();
    }

    /**
     * Leaves the page; screens that must hold the user (forced update, pending payment) override
     * it.
     */
    public void onPageBack() {
        closeActivity();
    }

    @Override
    public void finish() {
        // Unregistered before the finishing flag is set. onDestroy reads that flag, so this runs
        // once whether the activity ends through finish() or is destroyed another way.
        EventBusHelper.unregister(this);
        finishing = true;
        super.finish();
        // Set by enablePendingTransition; a zero/zero transition after super.finish() removes the
        // exit animation.
        if (pendingTransition) {
            overridePendingTransition(0, 0);
        }
    }

    protected void enablePendingTransition() {
        pendingTransition = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of all window and view setup below.
        ActivityOrientationUtils.prepareOrientation(this);
        super.onCreate(savedInstanceState);

        // 禁止横屏
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT &&
                !ActivityOrientationUtils.isOrientationUnlocked(this)) {
            // Forced only when the current configuration is not portrait and the orientation has
            // not been unlocked for this activity.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The event bus registration is undone in finish() or onDestroy, and the receiver
        // registration in onDestroy.
        EventBusHelper.register(this);
        singlePointReceiver.register(this);

        // The locale is applied again to the activity itself, in addition to the base context in
        // attachBaseContext.
        BaseLanguageUtils.updateLocale(this, getActivityName());

    }

    @Override
    protected void onDestroy() {

        // Handler解除引用
        if (!ObjectUtils.isNull(ssoHandler)) {
            // Drops queued messages with what 0 so none are handled after the activity is gone.
            ssoHandler.removeMessages(0);
            ssoHandler = null;
        }
        singlePointReceiver.unregister(this);
        super.onDestroy();
        // Unregisters only when finish() did not already, so it never runs twice.
        if (!finishing) {
            EventBusHelper.unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through onPageBack, so subclasses that override it control the exit;
        // the key event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onPageBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // resumed gates onGameInvite; it is true only between onResume and onPause.
        PageTracker.onActivityPause(this);
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onActivityResume(this);
        this.resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 需要再次登录
        if (UserPref.isLogined() && SyncBoxPref.isNeedReLogin()) {
            SsoLog.eventD("onStart isNeedReLogin");
            // A logged-in user flagged for re-login is passed to signInWithUid with uid 0 each
            // time the activity starts.
            signInWithUid(0);
        }
    }

    public void onEventReceived(int updateType, String sender, long extDatas) {

    }

    /**
     * Final, so subclasses cannot bypass the resumed check; invites that arrive while paused are
     * logged and dropped, and subclasses react only through showGameInvite.
     */
    @Override
    public final void onGameInvite(GameNotify vo) {
        SsoLog.eventD("AppLinkLog onGameInvite:" + getClass().getName());
        if (resumed) {
            SsoLog.eventD("AppLinkLog onGameInvite show:" + getClass().getName() + ",gameNotify:" + vo);
            showGameInvite(vo);
        }
    }

    protected abstract void signInWithUid(long uid);

    public void showGameInvite(GameNotify vo) {

    }

    public void onDialogAction(int action, DialogWhich dialogWhich, String buttonTag) {

    }

    public void onDialogItemClick(int action, DialogItem item) {

    }

    /**
     * Unchecked cast whose target type is inferred at the call site, so a wrong type fails there
     * with ClassCastException.
     */
    protected <V extends View> V findView(int resId) {
        return (V) findViewById(resId);
    }
}
