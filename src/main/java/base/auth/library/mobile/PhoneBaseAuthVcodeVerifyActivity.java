/*
 * Drives the phone verification-code screen: text typed into one EditText is mirrored one
 * character per box into the children of codeBoxes, and next is enabled only when the length
 * equals the box count. A 60-second resend countdown is resumed from the last request time stored
 * in DeviceInfoPref, or a new code is requested at once when that minute has passed. Submitting
 * signs in with the code for tag 1 and only checks it for other tags, after which the checked
 * number goes on to the next phone verify step. The protected handlers act only on results whose
 * sender equals this activity's name.
 */
package base.auth.library.mobile;

import com.lanvalix.dialog.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import base.auth.model.StatPoint;
import base.auth.utils.AuthLogger;
import base.common.logger.AppLogger;

import app.account.bridge.AccountServiceLocator;
import app.stats.LoginStats;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.lanvalix.api.AuthRequests;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.net.handler.AuthSignInVcodePhoneHandler;
import com.lanvalix.net.handler.PhoneVcodeCheckHandler;
import com.lanvalix.net.handler.PhoneVcodeGetHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.utils.StatsLogger;

import com.game.friends.android.R;

import widget.ui.utils.KeyboardAdapterUtils;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public abstract class PhoneBaseAuthVcodeVerifyActivity extends PhoneBaseAuthActivity {

    protected TextView phoneNumView;
    protected ViewGroup codeBoxes;
    protected EditText codeEdit;
    protected TextView sendCodeView;
    protected TextView nextView;
    protected String phoneNum;
    protected String areaCode;
    protected long userId;
    protected int authTag;
    /**
     * At most one countdown runs: startCountDown cancels any earlier one and onDestroy cancels the
     * last.
     */
    protected CountDownTimer countDownTimer;
    protected ScrollView scrollView;

    private void startCountDown(long remainTime) {
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Ticks every 1000 ms; while running, sendCodeView is disabled and shows the label plus
        // whole seconds left, e.g. 42500 ms left shows "(42s)" because the division truncates.
        // onFinish restores the plain label and re-enables the view.
        countDownTimer = new CountDownTimer(remainTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                String time = ResUtils.getStringOrEmpty(R.string.string_mobile_verification_sent_new_code);
                TextViewUtils.setText(sendCodeView, time + "(" + second + "s)");
            }

            @Override
            public void onFinish() {
                String verificationSent = ResUtils.getStringOrEmpty(R.string.string_mobile_verification_sent_new_code);
                TextViewUtils.setText(sendCodeView, verificationSent);
                ViewUtil.setEnabled(sendCodeView, true);
            }
        };

        ViewUtil.setEnabled(sendCodeView, false);
        countDownTimer.start();
    }

    private void initListeners() {
        // Called with null first so every box starts hidden and next starts disabled.
        updateCodeBoxes((String) null);
        codeBoxes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box row moves focus and the keyboard to codeEdit, which holds the
                // real input.
                codeEdit.setFocusable(true);
                codeEdit.requestFocus();
                KeyboardUtils.showKeyBoard(codeEdit);
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCodeBoxes(codeEdit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void updateCodeBoxes(String vcodeString) {
        // Blank text counts as length 0. Each child of codeBoxes must be a ViewGroup whose first
        // child is a TextView; box i shows character i and later boxes are hidden. With 4 boxes,
        // "12" fills two boxes and keeps next disabled, "1234" enables it, and a 5-character text
        // fills all four yet keeps next disabled since the lengths differ.
        int length = 0;
        if (!ObjectUtils.isBlank(vcodeString)) {
            length = vcodeString.length();
        }

        int childCount = codeBoxes.getChildCount();
        ViewUtil.setEnabled(nextView, length == childCount);

        if (0 == length) {
            for (int i = 0; i < childCount; i++) {
                ViewGroup itemView = (ViewGroup) codeBoxes.getChildAt(i);
                View itemTv = itemView.getChildAt(0);
                ViewVisibleUtils.setVisibleGone(itemTv, false);
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                ViewGroup itemView = (ViewGroup) codeBoxes.getChildAt(i);
                TextView itemTv = (TextView) itemView.getChildAt(0);

                if (i < length) {
                    char charAt = vcodeString.charAt(i);
                    TextViewUtils.setText(itemTv, String.valueOf(charAt));
                    ViewVisibleUtils.setVisibleGone(itemTv, true);
                } else {
                    ViewVisibleUtils.setVisibleGone(itemTv, false);
                }
            }
        }
    }


    private void submitVcode() {
        // Returns when views were never bound; a blank code sends nothing and shows no message.
        if (!ObjectUtils.isNotNull(codeEdit)) {
            return;
        }
        String vcode = codeEdit.getText().toString();
        if (ObjectUtils.isNotBlank(vcode)) {
            ProgressDialog.showSafely(loadingDialog);
            // Tag 1 signs in directly with the code; every other tag only asks the server to check
            // it.
            if (1 == authTag) {
                AuthLogger.debug("PhoneBaseAuthVcodeVerifyActivity toVerificationCode signInVcode");
                AuthRequests.signInWithVcode(getActivityName(), areaCode, phoneNum, vcode);
            } else {
                AuthLogger.debug("PhoneBaseAuthVcodeVerifyActivity toVerificationCode phoneVcodeCheck");
                AuthRequests.checkPhoneVcode(getActivityName(), areaCode, phoneNum, vcode);
            }
        }
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("num");
        areaCode = intent.getStringExtra("code");
        userId = intent.getLongExtra("userId", 0);
        authTag = intent.getIntExtra("PHONE_AUTH_TAG", 0);
        AuthLogger.debug("PhoneBaseAuthVcodeVerifyActivity:" + areaCode + "," + phoneNum + "," + authTag);
        // Unlike the password screen's initViews, this also finishes on a blank number or area
        // code, leaving every view field null.
        if (ObjectUtils.isBlank(phoneNum) || ObjectUtils.isBlank(areaCode) || ObjectUtils.isZero(authTag)) {
            finish();
            return;
        }

        phoneNumView = (TextView) findViewById(R.id.id_phone_phone_num_tv);
        codeBoxes = (ViewGroup) findViewById(R.id.id_phone_verification_root_view);
        codeEdit = (EditText) findViewById(R.id.id_phone_verification_et);
        nextView = (TextView) findViewById(R.id.id_phone_next);
        sendCodeView = (TextView) findViewById(R.id.id_phone_verification_send_code_tv);
        scrollView = (ScrollView) findViewById(R.id.id_scroll_view);

        ViewUtil.setOnClickListener(sendCodeView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ObjectUtils.isNotNull(sendCodeView)) {
                    return;
                }
                //重新获取验证码
                ProgressDialog.showSafely(loadingDialog);
                AuthRequests.requestPhoneVcode(getActivityName(), areaCode, phoneNum);
            }
        });

        ViewUtil.setOnClickListener(nextView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (2 == authTag) {
                    StatPoint.startRegister(StatPoint.phone_inputcode_next);
                }
                submitVcode();
            }
        });
        ViewUtil.setOnClickListener(phoneNumView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the number closes the screen for tags 1, 2 and 3; other tags ignore the
                // tap.
                if (2 == authTag ||
                        1 == authTag ||
                        3 == authTag) {
                    finish();
                }
            }
        });

        // Shown as "+", the area code, a space, then the number.
        String phoneContent = "+" + areaCode + " " + phoneNum;
        TextViewUtils.setText(phoneNumView, phoneContent);

        initListeners();

        // Timer
        long lastRequestTime = DeviceInfoPref.getMobileLoginLastRequestCodeTime(areaCode, phoneNum);
        // elapsed is the time since the last stored code request for this number, e.g. 15000 ms
        // ago gives a 45000 ms countdown, while 60000 or more requests a new code right away.
        long elapsed = System.currentTimeMillis() - lastRequestTime;
        //已经超过60秒
        if (elapsed >= 60 * 1000) {
            // The view is enabled and a request sent at once; onPhoneVcodeGet starts the 60-second
            // countdown when a matching successful result comes in.
            ViewUtil.setEnabled(sendCodeView, true);
            TextViewUtils.setText(sendCodeView, ResUtils.getStringOrEmpty(R.string.string_mobile_verification_sent_new_code));
            ProgressDialog.showSafely(loadingDialog);
            AuthRequests.requestPhoneVcode(getActivityName(), areaCode, phoneNum);
        } else {
            long countDown = 60 * 1000 - elapsed;
            if (countDown <= 0) {
                countDown = 60 * 1000;
            }
            startCountDown(countDown);
        }

        LoginStats.logPhoneVcodeEnter(authTag);

        KeyboardAdapterUtils.changeScrollViewHeight(this, scrollView);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to sendCodeView after the screen is gone.
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyBoard(this, codeEdit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // codeEdit is null when initViews finished early, so it is checked first.
        if (ObjectUtils.isNotNull(codeEdit)) {
            codeEdit.setFocusable(true);
            codeEdit.requestFocus();
            KeyboardUtils.showKeyBoard(codeEdit);
        }

    }

    protected void onPhoneAuthEvent(PhoneAuthEvent event) {
        // This local authTag is the event's tag, not the field; a tag 2 or 3 event closes the
        // screen, such as the one the password screen posts after a successful reset.
        int authTag = event.getPhoneAuthTag();
        AppLogger.debug("PhoneBaseAuthVcodeVerifyActivity onPhoneAuthEvent:" + authTag);
        if (3 == authTag || 2 == authTag) {
            finish();
        }
    }

    protected void onVcodeCheck(PhoneVcodeCheckHandler.Result result) {
        // sendCodeView serves as the bound-views check here and in the other result handlers.
        if (!ObjectUtils.isNotNull(sendCodeView)) {
            return;
        }
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            AuthLogger.debug("PhoneBaseAuthVcodeVerifyActivity onVcodeCheck:" + result.flag);
            if (result.flag) {
                // Success passes the result's prefix and number with this screen's userId and tag
                // to the next verify step; this screen stays open until a PhoneAuthEvent closes
                // it.
                AccountServiceLocator.launchPhoneVerifyWithUser(this, result.prefix, result.number, userId, authTag);
            } else {
                AuthLogger.debug("PhoneBaseAuthVcodeVerifyActivity onVcodeCheck:" + result.errorCode);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    protected void onVcodeLogin(AuthSignInVcodePhoneHandler.Result result) {
        if (!ObjectUtils.isNotNull(sendCodeView)) {
            return;
        }
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            AuthLogger.debug("PhoneBaseAuthVcodeVerifyActivity onVcodeLogin:" + result.flag);
            if (result.flag) {
                // 登录成功，关闭这个界面
                PhoneAuthEvent.postPhoneAuthEvent(authTag);
                StatsLogger.logEvent("login");
                AccountServiceLocator.onLoginSuccess(result.user);
                AccountServiceLocator.leaveLogin(this);
                finish();
            } else {
                AuthLogger.debug("PhoneBaseAuthVcodeVerifyActivity onVcodeLogin:" + result.errorCode);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }


    protected void onPhoneVcodeGet(PhoneVcodeGetHandler.Result result) {
        if (!ObjectUtils.isNotNull(sendCodeView)) {
            return;
        }
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                // 获取成功
                if (ObjectUtils.isNotNull(codeEdit)) {
                    codeEdit.setFocusable(true);
                    codeEdit.requestFocus();
                    KeyboardUtils.showKeyBoardOnStart(codeEdit);
                }
                startCountDown(60 * 1000);
            } else {
                AuthLogger.debug("PhoneBaseAuthVcodeVerifyActivity onPhoneVcodeGet:" + result.errorCode);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

}
