/*
 * Runs the sign-in landing page. The register and background buttons open registration, the login
 * link opens the default login screen, a debug-only control opens the API switcher, and a log
 * control zips the app logs and copies them to external storage. On create it lays out the views
 * and requests the friends count once. It then polls every 3 seconds through pollSubscription,
 * which onPause stops and onResume restarts. Count results arrive through the Otto @Subscribe
 * handler, which reveals the title and counter. The register button starts pulsing 4 seconds after
 * layout, and onDestroy removes the pending start and cancels the animation.
 */
package com.lanvalix.md.login.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.auth.model.StatPoint;
import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import base.common.logger.MicoLogger;
import base.sys.activity.auth.BaseLoginActivity;
import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;
import base.sys.permission.utils.PermissionCallback;
import base.sys.test.TestApiChangeActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.net.apihandler.GameConfigHandler;
import com.game.net.handler.ToptopFriendsCountHandler;
import com.game.sys.ApkUpdateChecker;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.log.GameLogger;
import com.lanvalix.common.util.DeviceUtils;
import com.lanvalix.common.util.FileUtils;
import com.lanvalix.dialog.AlertDialogLauncher;
import com.lanvalix.dialog.LoadingDialogManager;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.ui.text.link.LinkTextHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.navigation.LoginNavigator;
import com.lanvalix.utils.BasicStatsLogger;

import app.game.net.GameUserRequests;

import com.squareup.otto.Subscribe;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import java.util.concurrent.TimeUnit;

import widget.ui.view.CenterImageSpan;
import widget.ui.view.LoginFriendNumberRunningView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class MicoLoginActivity extends BaseLoginActivity {

    @BindView(R.id.id_friend_num_frame)
    FrameLayout friendNumFrame;

    @BindView(R.id.id_people_title_text)
    TextView peopleTitleText;

    @BindView(R.id.id_friend_num_tv)
    LoginFriendNumberRunningView friendNumTv;

    @BindView(R.id.id_register)
    RelativeLayout registerLayout;

    @BindView(R.id.id_login_content_linear)
    LinearLayout loginContentLinear;

    @BindView(R.id.id_login_terms_tv)
    TextView termsTv;

    /**
     * Hidden unless AppInfoUtils reports a debug build (see onCreate); tapping it opens
     * TestApiChangeActivity.
     */
    @BindView(R.id.id_login_change_ip_tv)
    View id_login_change_ip_tv;

    @BindView(R.id.id_login_container_sa)
    LinearLayout loginContainerForSa;

    @BindView(R.id.id_login_in)
    TextView loginIn;
    /**
     * startPolling creates a new interval only while this is null, so it cannot stack two timers;
     * onPause unsubscribes it and sets it back to null.
     */
    private Subscription pollSubscription;
    /**
     * Progress dialog for log zipping, created anew on each createLogZip and dismissed by
     * zipLogHandler or by the permission-refusal path.
     */
    ProgressDialog loadingDialog;
    /**
     * pulseRunnable is posted on registerLayout with a 4 s delay; pulseAnimator is assigned only
     * when that runnable runs, so it may still be null in onDestroy.
     */
    private Runnable pulseRunnable;
    private AnimatorSet pulseAnimator;

    /**
     * One click handler for five views, wired by MicoLoginActivity_ViewBinding; it dispatches on
     * the view id.
     */
    @OnClick({R.id.id_copy_log, R.id.id_login_bg, R.id.id_register, R.id.id_login_change_ip_tv, R.id.id_login_in})
    public void onViewClick(final View v) {
        switch (v.getId()) {
            case R.id.id_register:
            case R.id.id_login_bg:
                // Register and background taps share this path, which returns before logging the
                // stat point or navigating whenever isFastDoubleClick reports true.
                if (ObjectUtils.isFastDoubleClick()) {
                    return;
                }
                StatPoint.startRegister(StatPoint.top_id_sign_up_click);
                LoginNavigator.openRegisterForSaudi(this);
                break;
            case R.id.id_login_change_ip_tv:
                TestApiChangeActivity.start(this);
                break;
            case R.id.id_login_in:
                LoginNavigator.openSaudiLoginDefault(this);
                break;
            case R.id.id_copy_log:
                // With the permission already granted, zipping starts at once; otherwise the
                // callback starts it on a grant, or dismisses the dialog field and shows a toast
                // on refusal.
                if (PermissionHelper.hasPermission(PermissionSource.LIVE_SCREEN)) {
                    createLogZip();
                    return;
                }
                PermissionHelper.requestPermission(this, PermissionSource.LIVE_SCREEN, new PermissionCallback(this) {
                    @Override
                    public void onPermissionResult(Activity activity, boolean ok, boolean isFrequently, PermissionSource source) {
                        if (ok) {
                            MicoLoginActivity.this.createLogZip();
                        } else {
                            ProgressDialog.dismissSafely(loadingDialog);
                            ToastUtils.showToast("没有存储权限");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, removes any existing log zip, then asks MicoLogger to build a new
     * one, reporting back through zipLogHandler with message code 0 or 1.
     */
    private void createLogZip() {
        loadingDialog = ProgressDialog.create(this);
        ProgressDialog.showSafely(loadingDialog);


        MicoLogger.deleteLogZipFile();
        MicoLogger.createZipFile(zipLogHandler, 100001L);
    }

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to that thread's
     * Looper and the dialog is touched on the UI thread. Code 0 deletes the zip and closes the
     * dialog. Code 1 copies the zip to toptoplog.zip at the external storage root and reports the
     * result in a toast. Other codes are ignored.
     */
    private Handler zipLogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    MicoLogger.deleteLogZipFile();
                    ProgressDialog.dismissSafely(loadingDialog);
                    break;
                case 1:
                    String logPath = MicoLogger.getZipLogFile();
                    String copyPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/toptoplog.zip";

                    // Any Throwable from the copy is caught, so the dialog is still dismissed, a
                    // failure toast is shown and the error is logged.
                    try {
                        FileUtils.copyFile(logPath, copyPath);
                        ProgressDialog.dismissSafely(loadingDialog);
                        ToastUtils.showToast("Copy Success!");
                    } catch (Throwable e) {
                        ProgressDialog.dismissSafely(loadingDialog);
                        ToastUtils.showToast("Copy Failed!");
                        GameLogger.e(e);
                    }

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Hook from BaseLoginActivity: shows the shared loading dialog with the sign-in loading text,
     * or dismisses it by passing the same resource string.
     */
    @Override
    protected void setLoading(boolean show) {
        if (show) {
            LoadingDialogManager.showLoading(ResUtils.getStringOrEmpty(R.string.signin_loading), this, false);
        } else {
            LoadingDialogManager.dismissLoading(getResources().getString(R.string.signin_loading));
        }

    }

    /**
     * Builds the title span and hides the friends counter until a count arrives. It also schedules
     * the register pulse and sets two margins from the screen height in dp.
     */
    private void setupViews() {
        LinkTextHelper.setTermsLink(termsTv, this);
        loginIn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginIn.getPaint().setAntiAlias(true);
        SpannableString spanValues = new SpannableString(ResUtils.getStringOrEmpty(R.string.string_login_title));

        // The "***" placeholder in the title is replaced by an image
        int index = spanValues.toString().indexOf("***");
        // The span covers [index, index + 3), exactly the three placeholder characters.
        int end = index + 3;
        Drawable drawable = null;
        // RTL layouts get ic_friends_a and other layouts ic_friends_en; both are given bounds of
        // 100×24 dp.
        if (ActivityUiUtils.isRtl((Context) this)) {
            drawable = ResUtils.getDrawable2(R.drawable.ic_friends_a);
        } else {
            drawable = ResUtils.getDrawable2(R.drawable.ic_friends_en);
        }
        drawable.setBounds(0, 0, ResUtils.dpToPx(100), ResUtils.dpToPx(24));
        spanValues.setSpan(new CenterImageSpan(drawable), index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(peopleTitleText, spanValues);

        // Stays hidden until onToptopFriendsCountHandlerResult receives a successful result.
        ViewVisibleUtils.setVisibleGone(false, peopleTitleText, friendNumFrame);

        // After 4 s the register button pulses between 1.0 and 1.1 scale, 500 ms each way,
        // repeating until the page is destroyed; X and Y run together so it scales evenly.
        pulseRunnable = new Runnable() {
            @Override
            public void run() {
                ValueAnimator scaleX = ObjectAnimator.ofFloat(registerLayout, "scaleX", new float[]{1.0F,
                        1.100F});
                ValueAnimator scaleY = ObjectAnimator.ofFloat(registerLayout, "scaleY", new float[]{1.0F,
                        1.100F});
                scaleX.setRepeatCount(ValueAnimator.INFINITE);// 动画重复播放
                scaleX.setRepeatMode(ValueAnimator.REVERSE);
                scaleY.setRepeatCount(ValueAnimator.INFINITE);// 动画重复播放
                scaleY.setRepeatMode(ValueAnimator.REVERSE);
                scaleX.setDuration(500);
                scaleY.setDuration(500);
                AnimatorSet as = new AnimatorSet();
                as.play(scaleX).with(scaleY);
                as.start();
                pulseAnimator = as;
            }
        };
        // Posting on registerLayout lets onDestroy cancel a start that has not run yet with
        // removeCallbacks on the same view.
        registerLayout.postDelayed(pulseRunnable, 4000);


        // The top margin is the screen height in dp minus 640, capped at 50. For example, 660 dp
        // gives 20 and 700 dp gives 60, which is clamped to 50. Screens shorter than 640 dp keep
        // the layout's own margin.
        if (DeviceUtils.px2dp(this, ResUtils.getScreenHeight()) >= 640) {
            int margin = DeviceUtils.px2dp(this, ResUtils.getScreenHeight()) - 640;
            if (margin > 50) {
                margin = 50;
            }

            // These casts require loginContentLinear's parent to be a RelativeLayout and
            // loginContainerForSa's parent to be a LinearLayout; any other parent throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginContentLinear
                    .getLayoutParams();
            layoutParams.topMargin = ResUtils.dpToPx(margin);
            loginContentLinear.setLayoutParams(layoutParams);
        }
        // The bottom margin is the height minus 533 dp, clamped to the range 4 to 40. For example,
        // 535 dp gives 2, raised to 4; 540 dp gives 7; 600 dp gives 67, cut to 40. Heights under
        // 533 dp use 4.
        if (DeviceUtils.px2dp(this, ResUtils.getScreenHeight()) >= 533) {
            int margin = DeviceUtils.px2dp(this, ResUtils.getScreenHeight()) - 533;
            if (margin > 40) {
                margin = 40;
            } else if (margin < 4) {
                margin = 4;
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginContainerForSa.getLayoutParams();
            layoutParams.bottomMargin = ResUtils.dpToPx(margin);
            loginContainerForSa.setLayoutParams(layoutParams);


        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginContainerForSa.getLayoutParams();
            layoutParams.bottomMargin = ResUtils.dpToPx(4);
            loginContainerForSa.setLayoutParams(layoutParams);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.md_activity_sign_login);
        ActivityUiUtils.setTranslucentStatusBar(this);
        setupViews();

        GameUserRequests.setLoginPageActive(true);
        // Report that the login page was shown
        BasicStatsLogger.logBasicEvent("a_login_show");

        // The API-switch control is visible only when AppInfoUtils reports a debug build.
        ViewVisibleUtils.setVisibleGone(id_login_change_ip_tv, AppInfoUtils.INSTANCE.isDebug());

        // A non-zero long in the "userId" extra opens the forbid screen along with "name", where a
        // blank name becomes "". onNewIntent repeats this for intents delivered to an existing
        // instance.
        String name = getIntent().getStringExtra("name");
        long startTime = getIntent().getLongExtra("userId", 0L);
        name = ObjectUtils.isBlank(name) ? "" : name;
        if (!ObjectUtils.isZeroLong(startTime)) {
            AlertDialogLauncher.startForbidActivity(this, name, startTime);
        }

        // The first count is requested right away, because the interval in startPolling first
        // fires after 3 seconds.
        GameUserRequests.requestToptopFriendsCount(getActivityName());
        startPolling();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String name = intent.getStringExtra("name");
        long startTime = intent.getLongExtra("userId", 0L);
        name = ObjectUtils.isBlank(name) ? "" : name;
        if (!ObjectUtils.isZeroLong(startTime)) {
            AlertDialogLauncher.startForbidActivity(this, name, startTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopping here keeps the interval from sending count requests while the page is in the
        // background.
        if (ObjectUtils.isNotNull(pollSubscription)) {
            if (!pollSubscription.isUnsubscribed()) {
                pollSubscription.unsubscribe();
                pollSubscription = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume after onCreate the subscription is already live, so nothing new
        // starts; after onPause it has been nulled and polling restarts.
        if (ObjectUtils.isNull(pollSubscription) || pollSubscription.isUnsubscribed()) {
            startPolling();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pulse start that is still pending and cancels a running pulse, whose infinite
        // repeat would otherwise keep animating the view.
        registerLayout.removeCallbacks(pulseRunnable);
        if (ObjectUtils.isNotNull(pulseAnimator)) {
            pulseAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Observable.interval emits 3 s after subscribing and then every 3 s, by default on RxJava's
     * computation scheduler. Each tick requests the count tagged with this activity's name, and
     * the empty onError swallows stream errors.
     */
    private void startPolling() {
        if (ObjectUtils.isNull(pollSubscription)) {
            try {
                pollSubscription = Observable.interval(3L, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long tick) {
                        GameUserRequests.requestToptopFriendsCount(getActivityName());
                    }
                });
            } catch (Throwable e) {
                // A failure while subscribing is logged instead of propagating out of onCreate or
                // onResume.
                AppLogger.e(e);
            }

        }
    }

    /**
     * Only results with flag set change the UI. If the counter already shows a non-zero number,
     * its commas are stripped and setContent receives the new count, the old value and their
     * difference; otherwise the formatted count is written directly. For example, "1,200" followed
     * by a count of 1250 calls setContent(1250, 1200, 50).
     */
    @Subscribe
    public void onToptopFriendsCountHandlerResult(ToptopFriendsCountHandler.Result result) {
        if (result.flag) {
            ViewVisibleUtils.setVisibleGone(true, peopleTitleText, friendNumFrame);
            String rawNum = friendNumTv.getText().toString().replace(",", "");
            if (!ObjectUtils.isBlank(friendNumTv.getText().toString()) && Long.valueOf(rawNum) != 0) {
                friendNumTv.setContent(result.friendsCount, Long.valueOf(rawNum), result.friendsCount - Long.valueOf(rawNum));
            } else {
                TextViewUtils.setText(friendNumTv, LoginFriendNumberRunningView.formatNum(result.friendsCount));
            }
        }
    }


    /**
     * Any GameConfigHandler result triggers the force-update check, whatever its contents.
     */
    @Subscribe
    public void onApkUpdateInfo(GameConfigHandler.Result result) {
        ApkUpdateChecker.showForceUpdateIfAvailable(this);
    }

    @Subscribe
    public void onGameEvent(GameEvent event) {
        // Closes this page when a GameEvent of type CLOSE_LOGIN_PAGE arrives on the bus.
        if (event.isMatchEvent(GameEventType.CLOSE_LOGIN_PAGE)) {
            closeActivity();
        }
    }
}
