/*
 * Shows the about screen with the logo, terms and privacy links, and hidden gestures for uploading
 * logs and deleting the account. Two taps within 2000 ms on the logo, or on the debug-only
 * link-mic row, start packing a log file for upload. The upload result comes back on
 * onLogUploadFinish, which dismisses the shared loading dialog. Account deletion is reachable only
 * in debug builds, through a tap sequence, then a confirmation dialog, then a destroy request
 * whose result arrives on onDeleteAccout. Bus results are acted on only when their sender matches
 * this activity's name.
 */
package com.game.ui.setting;

import com.lanvalix.dialog.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;
import app.game.net.GameUserRequests;
import app.zego.log.ZegoLogManager;
import app.zego.log.ZegoLogUploadEvent;

import base.common.app.AppInfoUtils;
import base.common.logger.MicoLogger;
import base.sys.utils.MeUserCache;
import base.sys.web.WebLinkOpener;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.net.apihandler.GameUserDestroyHandler;
import com.game.util.log.GameLogger;
import com.lanvalix.api.UploadRequests;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.model.pref.basic.GameDevPref;
import com.lanvalix.net.handler.UploadLogHandler;
import com.lanvalix.dialog.OfflineAndAccountDialogs;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.login.session.LogoutHelper;

import app.util.ObjectUtils;
import app.util.ResUtils;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameAboutActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_logo_iv)
    ImageView logoIv;
    @BindView(R.id.id_setting_link_mic_rlv)
    View uploadLinkMicView;

    /**
     * One progress dialog is shared by the log uploads and the account deletion. Each flow shows
     * it when it starts, and the flow's result handlers dismiss it.
     */
    private ProgressDialog loadingDialog;
    /**
     * These fields hold the time of the last counted tap for each hidden gesture. They start at
     * zero, so the first tap is always far more than 2000 ms later and never counts as a repeat.
     */
    private long lastLogoClickTime = 0;
    private long lastLinkMicClickTime = 0;
    private long lastDeleteClickTime = 0;
    private int deleteClickCount = 0;

    @Override
    public void onNavigationClick() {
        onPageBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_about_layout);
        ImageViewHelper.setImageResourceSafe(logoIv, R.drawable.toptop_logo);

        commonToolbar.setToolbarClickListener(this);
        // The about title is formatted with the app name filled in.
        commonToolbar.setTitle(ResUtils.getFormattedString(R.string.setting_about, ResUtils.getStringOrEmpty(R.string.app_name)));

        loadingDialog = ProgressDialog.create(this);
        // The link-mic upload row is visible only in debug builds.
        ViewVisibleUtils.setVisibleGone(uploadLinkMicView, AppInfoUtils.INSTANCE.isDebug());
    }

    @Subscribe
    public void onDeleteAccout(GameUserDestroyHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName()))
            return;
        if (result.flag) {
            ProgressDialog.dismissSafely(loadingDialog);
            ToastUtils.showToast(R.string.account_delete_succ);
            // On success the loading dialog is dismissed and the user is logged out. On failure
            // only a toast is shown and the dialog is dismissed.
            LogoutHelper.logout(this, true);
        } else {
            ToastUtils.showToast(R.string.account_delete_failed);
            ProgressDialog.dismissSafely(loadingDialog);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and dropped before destruction so it does not stay attached to a
        // window that is going away.
        if (!ObjectUtils.isNull(loadingDialog)) {
            ProgressDialog.dismissSafely(loadingDialog);
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Subscribe
    public void onLogUploadFinish(UploadLogHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }

        ProgressDialog.dismissSafely(loadingDialog);
        if (result.flag) {
            // A successful upload deletes the local zip that was sent. A failed upload leaves it
            // in place.
            if (result.isZegoLogUpload) {
                ToastUtils.showToast("Thanks! Zego Log upload success!");
                ZegoLogManager.clearZipFiles(MeUserCache.getUserId());
            } else {
                ToastUtils.showToast("Thanks! Log upload success!");
                MicoLogger.deleteLogZipFile();
            }
        } else {
            if (result.isZegoLogUpload) {
                ToastUtils.showToast("Sorry! Zego Log upload failed!");
            } else {
                ToastUtils.showToast("Sorry! Log upload failed!");
            }
        }
    }

    @Subscribe
    public void onUploadZegoLogEvent(ZegoLogUploadEvent event) {
        // Zego events matter only while the loading dialog exists. Result code 1 ends the flow
        // with a failure toast. Result code 2 uploads the packed zip if a path is found, and
        // otherwise closes the dialog.
        if(ObjectUtils.isNotNull(loadingDialog)) {
            int resultCode = event.resultCode;
            if (1 == resultCode) {
                ToastUtils.showToast("Sorry! Log upload failed!");
                ProgressDialog.dismissSafely(loadingDialog);
            } else if (2 == resultCode) {
                String zegoZipPath = ZegoLogManager.getZipPath(MeUserCache.getUserId());
                if (!ObjectUtils.isBlank(zegoZipPath))
                    UploadRequests.uploadLog(getActivityName(), zegoZipPath, "", true);
                else
                    ProgressDialog.dismissSafely(loadingDialog);
            }
        }
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View view) {

    }

    @OnClick({R.id.id_delete_account_view,R.id.id_about_privacy_view, R.id.id_about_protocol_view, R.id.id_logo_iv, R.id.id_setting_link_mic_rlv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_delete_account_view:
                // The tap counter works only in debug builds. A tap within 2000 ms of the last
                // counted tap adds one, and a slower tap resets the count to zero. Example: five
                // taps each under 2 s apart give counts 0, 1, 2, 3, 4, and the fifth tap opens the
                // delete confirmation.
                if (AppInfoUtils.INSTANCE.isDebug()) {
                    long tm = System.currentTimeMillis();
                    if (tm - lastDeleteClickTime < 2000) {
                        deleteClickCount++;
                        GameLogger.d("deleteClickCount :" + deleteClickCount);
                        if (deleteClickCount >= 4) {
                            OfflineAndAccountDialogs.showAccountDeleteDialog(this);
                        } else {
                            lastDeleteClickTime = tm;
                        }

                    } else {
                        GameLogger.d("deleteClickCount :" + deleteClickCount);
                        lastDeleteClickTime = tm;
                        deleteClickCount = 0;
                    }
                }
                break;
            case R.id.id_about_protocol_view:
                WebLinkOpener.openNativeWebLink(this, GameDevPref.getTermsUrl());
                break;
            case R.id.id_about_privacy_view:
                WebLinkOpener.openNativeWebLink(this, GameDevPref.getProtocalUrl());
                break;
            case R.id.id_logo_iv:
                // A second logo tap within 2000 ms shows the user id and the loading dialog,
                // removes any old zip, and starts building a new one that reports back through
                // zipLogHandler. The return skips saving the timestamp.
                long tm = System.currentTimeMillis();
                if (tm - lastLogoClickTime < 2000) {
                    ToastUtils.showToast("用户id:" + MeUserCache.getUserId());
                    ProgressDialog.showSafely(loadingDialog);
                    MicoLogger.deleteLogZipFile();
                    MicoLogger.createZipFile(zipLogHandler,MeUserCache.getUserId());
                    return;
                }
                lastLogoClickTime = tm;
                break;

            case R.id.id_setting_link_mic_rlv:
                // The link-mic row follows the same double-tap rule. Old Zego zips are cleared
                // before packing and uploading, and progress arrives as a ZegoLogUploadEvent.
                long diff = System.currentTimeMillis();
                if (diff - lastLinkMicClickTime < 2000) {
                    ProgressDialog.showSafely(loadingDialog);
                    ZegoLogManager.clearZipFiles(MeUserCache.getUserId());
                    ZegoLogManager.packAndUploadLog(MeUserCache.getUserId());
                    return;
                }
                lastLinkMicClickTime = diff;
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Message 0 deletes the zip and closes the dialog. Message 1 uploads the zip when a path
     * exists, and the outcome is handled in onLogUploadFinish.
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
                    String zipPath = MicoLogger.getZipLogFile();
                    if (!ObjectUtils.isBlank(zipPath)) {
                        UploadRequests.uploadLog(getActivityName(),zipPath,"",false);
                    } else {
                        ProgressDialog.dismissSafely(loadingDialog);
                    }
                    break;
            }

        }
    };

    @Override
    public void onDialogAction(int type, DialogWhich dialogWhich, String s) {
        super.onDialogAction(type, dialogWhich, s);
        // For dialog type 213, a positive answer sends the destroy request and shows the loading
        // dialog until onDeleteAccout runs.
        if(213 == type){
            if(DialogWhich.DIALOG_POSITIVE == dialogWhich){
                GameUserRequests.destroyUser(getActivityName());
                ProgressDialog.showSafely(loadingDialog);
            }
        }
    }
}
