/*
 * Shows a single-sign-on offline notice. onCreate formats the intent "timestamp" extra as
 * "yyyy-MM-dd HH:mm:ss" into the signin_single_point string and passes the result to
 * OfflineAndAccountDialogs.showOfflineNotice. When a dialog action with request code 349 comes
 * back, the activity opens the profile tab and closes itself.
 */
package com.lanvalix.md.dialog.extend;

import android.os.Bundle;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.lanvalix.dialog.OfflineAndAccountDialogs;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.navigation.MainNavigator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlertDialogSsoActivity extends MDBaseActivity {

    /**
     * Formats in the device's default locale and time zone, and is used only from onCreate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onDialogAction(int requestCode, DialogWhich dialogWhich, String value) {
        super.onDialogAction(requestCode, dialogWhich, value);

        // dialogWhich is not checked, so any answer carrying request code 349 leads to the profile
        // tab.
        if (349 == requestCode) {
            MainNavigator.openProfileTab(this);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.md_activity_dialog_sso);
        enablePendingTransition();

        long timestamp = getIntent().getLongExtra("timestamp", 0);
        // A zero value stands for a missing extra, so the notice then shows the current time
        // instead of the epoch start.
        if (ObjectUtils.isZeroLong(timestamp)) {
            timestamp = (new Date()).getTime();
        }

        OfflineAndAccountDialogs.showOfflineNotice(this, String.format(ResUtils.getStringOrEmpty(R.string.signin_single_point), dateFormat.format(timestamp)));
    }

}
