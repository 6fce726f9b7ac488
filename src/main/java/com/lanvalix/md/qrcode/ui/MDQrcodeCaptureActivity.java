package com.lanvalix.md.qrcode.ui;

import android.content.Intent;
import android.os.Bundle;

import com.game.friends.android.R;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.MDBaseActivity;

import qrcode.QrcodeScanEngine;

/**
 * Scans a user's QR code. The code holds the user's id, alone or as the "uid" parameter of a link;
 * the id goes back to the caller as the "uid" extra (request code 459).
 */
public class MDQrcodeCaptureActivity extends MDBaseActivity implements QrcodeScanEngine.OnDecodedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.md_activity_qrcode_capture);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QrcodeScanEngine.start(this, this);
    }

    @Override
    protected void onPause() {
        QrcodeScanEngine.stop();
        super.onPause();
    }

    @Override
    public void onDecoded(String text) {
        long uid = parseUid(text);
        if (uid <= 0) {
            ToastUtils.showToast(R.string.string_qrcode_invalid);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("uid", uid));
        finish();
    }

    private static long parseUid(String text) {
        if (text == null) {
            return 0;
        }
        String value = text.trim();
        int index = value.lastIndexOf("uid=");
        if (index >= 0) {
            value = value.substring(index + 4);
            int end = value.indexOf('&');
            if (end >= 0) {
                value = value.substring(0, end);
            }
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
