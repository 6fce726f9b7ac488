/*
 * Starts the QR capture screen only after the QRCODE_SCAN permission request through
 * PermissionHelper reports a grant.
 */
package com.lanvalix.navigation;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;
import base.sys.permission.utils.PermissionCallback;

import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.qrcode.ui.MDQrcodeCaptureActivity;

public class QrcodeNavigator extends ActivityNavigator {

    public static void openQrcodeScan(final FragmentActivity activity, boolean flag) {

        PermissionHelper.requestPermission(activity, PermissionSource.QRCODE_SCAN, new PermissionCallback(activity) {
            @Override
            public void onPermissionResult(Activity hostActivity, boolean granted, boolean hasSubPermission, PermissionSource source) {
                // A denied request starts nothing. On a grant, the callback's hostActivity, not
                // the captured argument, starts the screen with the value 459 and the "flag"
                // extra.
                if (granted) {
                    launch(hostActivity, MDQrcodeCaptureActivity.class, new IntentSetter() {
                        @Override
                        public void setIntent(Intent intent) {
                            intent.putExtra("flag", flag);
                        }
                    }, 459);
                    // Runs right after the launch so the switch to the capture screen plays with
                    // no enter or exit animation.
                    hostActivity.overridePendingTransition(0, 0);
                }
            }
        });
    }
}
