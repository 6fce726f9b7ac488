/*
 * Shows an app update prompt as a centered, dialog-style activity whose text comes from the
 * ApkUpdateInfo passed in the intent. A forced update hides the close view and ignores back, so
 * neither one dismisses the page. The update button opens the store when Google Play is installed
 * and the web home page otherwise. Each time the prompt opens, a stats event records whether the
 * update was forced or normal.
 */
package com.game.ui.setting;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import base.sys.activity.BaseToolbarActivity;
import base.sys.utils.GooglePlayChecker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.sys.ApkUpdateInfo;
import com.lanvalix.dialog.AlertDialogLauncher;
import com.lanvalix.constants.WebConstants;
import com.lanvalix.utils.BasicStatsLogger;

import app.util.ObjectUtils;
import app.link.ExternalLauncher;
import app.link.LinkHandler;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * <pre>
 * apk更新弹框
 *
 */
public class ApkUpdateActivity extends BaseToolbarActivity {
    @BindView(R.id.id_apk_update_close_view)
    View closeView;
    @BindView(R.id.id_apk_update_desc_tv)
    TextView updateDescTv;
    private boolean isForceUpdate;

    @Override
    protected void onTimeEvent(long waitTime) {

    }

    /**
     * A centered window with full width and content height sits like a dialog. This runs before
     * setContentView in onCreate.
     */
    private void applyDialogLayout(Window window) {
        if (ObjectUtils.isNotNull(window)) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations drops the exit transition, so the prompt disappears with
        // no animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPageBack() {
        // During a forced update the back press is swallowed and the page stays open.
        if (!isForceUpdate) {
            finish();
        }
    }

    @Override
    protected void signInWithUid(long uid) {
        AlertDialogLauncher.showForceLogoutDialog(this, uid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDialogLayout(getWindow());
        setContentView(R.layout.activity_dialog_update_apk);
        ButterKnife.bind(this);

        // Without apk_info there is nothing to show, so the page finishes at once. When
        // is_force_update is absent it defaults to false.
        ApkUpdateInfo apkInfo = (ApkUpdateInfo) getIntent().getSerializableExtra("apk_info");
        isForceUpdate = getIntent().getBooleanExtra("is_force_update", false);
        if (ObjectUtils.isNotNull(apkInfo)) {
            String updateDesc = "";
            if (ObjectUtils.isNotBlank(apkInfo.getFeature())) {
                // The feature text holds literal backslash-n pairs, which are turned into real
                // line breaks. A blank feature leaves the description empty.
                updateDesc = apkInfo.getFeature().replace("\\n", "\n");
            }
            TextViewUtils.setText(updateDescTv, updateDesc);
            ViewVisibleUtils.setVisibleInVisible(closeView, !isForceUpdate);

            // Long release notes scroll inside the text view instead of stretching the dialog.
            updateDescTv.setMovementMethod(ScrollingMovementMethod.getInstance());

            if (isForceUpdate) {
                BasicStatsLogger.logBasicEvent("update_force_show");
            } else {
                BasicStatsLogger.logBasicEvent("update_normal_show");
            }
        } else {
            finish();
        }
    }

    @OnClick({R.id.id_apk_update_close_view, R.id.id_apk_update_tv})
    public void onViewClickListener(View view) {
        int viewId = view.getId();
        if (viewId == R.id.id_apk_update_close_view) {
            finish();
        } else if(viewId == R.id.id_apk_update_tv) {
            if (GooglePlayChecker.isGooglePlayInstalled()) {
                // Only the store path is guarded against fast double taps. The browser fallback
                // opens on every tap.
                if(!ObjectUtils.isFastDoubleClick())
                    ExternalLauncher.openMarket();
            }else {
                LinkHandler.openLinkInBrowser(this, WebConstants.webHomeUrl);
            }
        }
    }
}
