/*
 * Shows the phone number that was just bound, read from the "num" and "code" extras. When code is
 * empty the number is shown alone; otherwise it becomes "+code number". The screen finishes itself
 * when the number is blank.
 */
package com.game.ui.bind;

import android.text.TextUtils;
import android.widget.TextView;

import app.util.ObjectUtils;

import base.common.logger.ConsoleLogger;

import com.game.friends.android.R;

import widget.ui.view.utils.TextViewUtils;

public class PhoneBindSuccessActivity extends PhoneBindBaseAuthActivity {

    protected String areaCode;
    protected String phoneNumber;

    protected TextView phoneNumberView;

    @Override
    protected void initView() {
        phoneNumber = getIntent().getStringExtra("num");
        areaCode = getIntent().getStringExtra("code");

        phoneNumberView = findViewById(R.id.id_phone_phone_num_tv);

        // With code "966" and num "12345" this yields "+966 12345"; an empty code yields "12345".
        String phoneDesc = TextUtils.isEmpty(areaCode) ? phoneNumber : "+" + areaCode + " " + phoneNumber;

        TextViewUtils.setText(phoneNumberView, phoneDesc);

        ConsoleLogger.debug("PhoneBindSuccessActivity", "initView:" + areaCode + "," + phoneNumber);

        // The text is set before this check, so a blank number still writes to the view just
        // before the screen finishes.
        if (ObjectUtils.isBlank(phoneNumber)) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_sucess;
    }
}
