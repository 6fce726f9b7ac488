/*
 * Runs the SMS-code step of binding a phone number to the current account. It reads the country
 * code and number from the launching Intent and either resumes a 60-second resend cooldown or
 * requests a new code at once. Digits typed into one input field are mirrored into separate cells,
 * and "next" sends the code for checking. Server replies come back as Otto bus results, each
 * filtered by this activity's name. A checked code either binds directly with the cached password
 * or opens the password screen. The countdown timer is the one piece of state shared across the
 * request, result and lifecycle methods.
 */
package com.game.ui.bind;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import base.auth.bind.AccountBindUpdate;
import base.auth.library.mobile.PhoneAuthEvent;
import base.auth.model.StatPoint;
import base.common.logger.ConsoleLogger;
import base.sys.utils.MeUserCache;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.lanvalix.api.AuthRequests;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.md.base.ui.ToolbarUtils;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.navigation.BindNavigator;
import com.lanvalix.net.handler.AuthBindPhoneHandler;
import com.lanvalix.net.handler.PhoneVcodeCheckHandler;
import com.lanvalix.net.handler.PhoneVcodeGetHandler;
import com.lanvalix.net.utils.ApiErrorHandler;

import com.squareup.otto.Subscribe;

import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class PhoneBindVcodeVerifyActivity extends PhoneBindBaseAuthActivity {
    /**
     * The real input field; its full text is copied into the cells of codeRootView by
     * setCodeDisplay on every change.
     */
    protected EditText codeInput;
    /**
     * Each child must be a ViewGroup whose first child is a TextView, and the number of children
     * is the code length that enables "next".
     */
    protected ViewGroup codeRootView;
    protected TextView nextBtn;
    protected TextView sendCodeTv;
    protected TextView phoneNumTv; //显示用于显示号码

    /**
     * Set from the "code" extra; once initView passes its guard, this and phoneNum are non-blank
     * for the rest of the screen.
     */
    protected String mobileCode;    //接收的手机区号
    protected String phoneNum;  //接收的手机号码

    /**
     * At most one timer is live: startCountDown cancels the previous one, and onDestroy cancels
     * the last so ticks stop touching views.
     */
    protected CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_verification_layout;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("num");
        mobileCode = intent.getStringExtra("code");
        ConsoleLogger.debug("PhoneBindVcodeVerifyActivity", "mobileCode:" + mobileCode + ",mobileNum:" + phoneNum);

        // Finishing here returns before any view is looked up, so the view fields stay null; that
        // is why the result handlers check sendCodeTv or codeInput before acting.
        if (ObjectUtils.isBlank(phoneNum) || ObjectUtils.isBlank(mobileCode)) {
            finish();
            return;
        }

        phoneNumTv = findViewById(R.id.id_phone_phone_num_tv);
        codeRootView = (ViewGroup) findViewById(R.id.id_phone_verification_root_view);

        codeInput = (EditText) findViewById(R.id.id_phone_verification_et);
        nextBtn = (TextView) findViewById(R.id.id_phone_next);
        sendCodeTv = (TextView) findViewById(R.id.id_phone_verification_send_code_tv);

        ViewUtil.setOnClickListener(sendCodeTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotNull(sendCodeTv)) {
                    // The dialog is dismissed in onPhoneVcodeGet, which also restarts the cooldown
                    // when the request succeeds.
                    ProgressDialog.showSafely(loadingDialog);
                    AuthRequests.requestPhoneVcode(getActivityName(), mobileCode, phoneNum);
                }
            }
        });

        ViewUtil.setOnClickListener(nextBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatPoint.startRegister(StatPoint.phone_inputcode_next);
                checkVcode();
            }
        });

        // For example, mobileCode "44" and phoneNum "7000" display as "+44 7000".
        String codeString = "+" + mobileCode + " " + phoneNum;
        TextViewUtils.setText(phoneNumTv, codeString);
        setupViews();

        // Resend cooldown: if the stored request time is 20 s old, time is 20000, under 60000, so
        // the countdown runs for 60000 - 20000 = 40000 ms instead of sending a new code.
        long lastRequestTime = DeviceInfoPref.getMobileLoginLastRequestCodeTime(mobileCode, phoneNum);
        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastRequestTime;

        final long MOBILE_REQUEST_INTERVAL_TIME = 1000 * 60;
        final long MOBILE_REQUEST_TOTAL_TIME = MOBILE_REQUEST_INTERVAL_TIME;//60秒时间
        if (time < MOBILE_REQUEST_TOTAL_TIME) {
            long remainTime = lastRequestTime + (MOBILE_REQUEST_INTERVAL_TIME * 1) - currentTime;
            long useTime = remainTime > 0 ? remainTime : (MOBILE_REQUEST_INTERVAL_TIME * 1);
            startCountDown(useTime);
        } else {
            // The cooldown has passed, so a code is requested at once; the button stays enabled
            // until onPhoneVcodeGet succeeds and startCountDown disables it.
            TextViewUtils.setText(sendCodeTv, ResUtils.getStringOrEmpty(R.string.string_mobile_verification_sent_new_code));
            ViewUtil.setEnabled(sendCodeTv, true);
            ProgressDialog.showSafely(loadingDialog);
            AuthRequests.requestPhoneVcode(getActivityName(), mobileCode, phoneNum);
        }

        ToolbarUtils.setToolbarTitle(toolbar, R.string.string_bind_phone_number);
        TextViewUtils.setText(nextBtn, R.string.string_next_step);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyBoard(this, codeInput);
    }

    @Subscribe
    public void onPhoneAuthEvent(PhoneAuthEvent event) {
        // Tag 5 is the value onPhoneSignIn posts after a successful bind, so any open instance of
        // this screen finishes on it.
        int tag = event.getPhoneAuthTag();
        ConsoleLogger.debug("PhoneBindVcodeVerifyActivity", "onPhoneAuthEvent:" + tag);

        if (5 == tag) {
            finish();
        }
    }

    @Subscribe
    public void onPhoneSignIn(AuthBindPhoneHandler.Result result) {
        // Only replies to requests sent under this activity's name are handled; the dialog is
        // dismissed before branching so it closes on both success and failure.
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            ConsoleLogger.debug("PhoneBindVcodeVerifyActivity", "onPhoneBind:" + result.flag);

            if (result.flag) {
                // On success the event closes other verify screens, the success page opens, a bind
                // update is posted, and this screen finishes.
                PhoneAuthEvent.postPhoneAuthEvent(5);
                BindNavigator.openPhoneBindSuccess(PhoneBindVcodeVerifyActivity.this, mobileCode, phoneNum);
                AccountBindUpdate.post();
                finish();
            } else {
                ConsoleLogger.debug("PhoneBindVcodeVerifyActivity", "onPhoneBind:" + result.errorCode);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Subscribe
    public void onPhoneVcodeGet(PhoneVcodeGetHandler.Result result) {
        // The sendCodeTv check skips screens that finished early in initView; the sender check
        // ignores replies meant for other screens.
        if (ObjectUtils.isNotNull(sendCodeTv) && result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                if (ObjectUtils.isNotNull(codeInput)) {
                    codeInput.setFocusable(true);
                    codeInput.requestFocus();
                    KeyboardUtils.showKeyBoardOnStart(codeInput);
                }
                //调后台{发送验证码}接口后，前端重新计时60秒
                long useTime = (1000 * 60);
                startCountDown(useTime);
            } else {
                ConsoleLogger.debug("PhoneBindVcodeVerifyActivity", "onPhoneVcodeGet:" + result.errorCode);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ObjectUtils.isNotNull(codeInput)) {
            codeInput.setFocusable(true);
            codeInput.requestFocus();
            KeyboardUtils.showKeyBoard(codeInput);
        }
    }

    @Subscribe
    public void onVcodeCheck(PhoneVcodeCheckHandler.Result result) {
        if (ObjectUtils.isNotNull(sendCodeTv) && result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);

            ConsoleLogger.debug("PhoneBindVcodeVerifyActivity", "onVcodeCheck:" + result.flag);
            if (result.flag) {
                // A direct bind runs only when the user id equals the top id and a cached password
                // exists; otherwise the password screen receives the prefix, number and verified
                // code from the reply.
                String pwd = MeUserCache.getUserPwd();
                if (MeUserCache.getUserId() == MeUserCache.getTopId() && ObjectUtils.isNotBlank(pwd)) {
                    ProgressDialog.showSafely(loadingDialog);
                    AuthRequests.bindPhone(getActivityName(), phoneNum, mobileCode, pwd, result.verifycode);
                } else {
                    BindNavigator.openPhoneBindAuthPassword(PhoneBindVcodeVerifyActivity.this, result.prefix, result.number, result.verifycode);
                }
            } else {
                ConsoleLogger.debug("PhoneBindVcodeVerifyActivity", "onVcodeCheck:" + result.errorCode);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    // Shows each entered digit in its own cell; "next" is enabled once all cells are filled
    private void setCodeDisplay(String display) {
        // Example with 6 cells: "123" gives codeLength 3, so "next" is disabled, cells 0-2 show 1,
        // 2, 3 and cells 3-5 are hidden. Input longer than the cell count also leaves "next"
        // disabled, and the extra characters are not shown.
        int codeLength = 0;
        if (!ObjectUtils.isBlank(display))
            codeLength = display.length();
        int childCount = codeRootView.getChildCount();
        ViewUtil.setEnabled(nextBtn, codeLength == childCount);

        // Null or blank input hides the first child of every cell.
        if (codeLength == 0) {
            for (int i = 0; i < childCount; i++) {
                ViewGroup itemLayout = (ViewGroup) codeRootView.getChildAt(i);
                ViewVisibleUtils.setVisibleGone(itemLayout.getChildAt(0), false);
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                ViewGroup itemLayout = (ViewGroup) codeRootView.getChildAt(i);
                TextView textView = (TextView) itemLayout.getChildAt(0);
                if (i < codeLength) {
                    TextViewUtils.setText(textView, String.valueOf(display.charAt(i)));
                    ViewVisibleUtils.setVisibleGone(textView, true);
                } else {
                    ViewVisibleUtils.setVisibleGone(textView, false);
                }

            }
        }
    }

    private void setupViews() {
        // Starting with null hides every cell and disables "next" until the full code length is
        // typed.
        setCodeDisplay(null);
        // Tapping the cell row moves focus and the keyboard to the input field, which the cells
        // only mirror.
        codeRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setFocusable(true);
                codeInput.requestFocus();
                KeyboardUtils.showKeyBoard(codeInput);
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's whole text rather than the changed span, so each cell is
                // redrawn from the current value.
                String display = codeInput.getText().toString();
                setCodeDisplay(display);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void startCountDown(long useTime) {
        // Cancelling first keeps two timers from writing to the same label.
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Ticks every second. The label shows whole seconds truncated, so 40999 ms remaining reads
        // "(40s)".
        countDownTimer = new CountDownTimer(useTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                TextViewUtils.setText(sendCodeTv, ResUtils.getStringOrEmpty(R.string.string_mobile_verification_sent_new_code)
                        + "(" + (int) (millisUntilFinished / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                // When time runs out, the plain label returns and resending is allowed again.
                TextViewUtils.setText(sendCodeTv, ResUtils.getStringOrEmpty(R.string.string_mobile_verification_sent_new_code));
                ViewUtil.setEnabled(sendCodeTv, true);
            }
        };
        // Disabled for the whole countdown, so no new code can be requested until onFinish.
        ViewUtil.setEnabled(sendCodeTv, false);
        countDownTimer.start();
    }

    private void checkVcode() {
        if (ObjectUtils.isNotNull(codeInput)) {
            String code = codeInput.getText().toString();

            // A blank code sends nothing. Otherwise the dialog stays up until onVcodeCheck handles
            // the reply.
            if (ObjectUtils.isNotBlank(code)) {
                ProgressDialog.showSafely(loadingDialog);
                ConsoleLogger.debug("PhoneBindVcodeVerifyActivity", "toVerificationCode phoneVcodeCheck");
                AuthRequests.checkPhoneVcode(getActivityName(), mobileCode, phoneNum, code);
            }
        }
    }

}
