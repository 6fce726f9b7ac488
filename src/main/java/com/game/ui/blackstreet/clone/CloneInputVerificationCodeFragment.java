/*
 * Runs the phone-code step of cloning an account: it takes the dial code, phone number, uid and
 * userId from the arguments, shows the number, and mirrors the typed code into a row of digit
 * boxes. On entry it either requests a code at once or resumes the resend countdown, using the
 * last request time stored per number. Submitting calls checkClonePrefix; a passing result chains
 * into getRandomCloneAvatar for uid, and that result moves CloneActivity on to
 * CloneVerificationAccountContentFragment. Results arrive as Otto events filtered by
 * getModuleName(), and loadingDialog stays up across the two chained requests until the last
 * result or a failure.
 */
package com.game.ui.blackstreet.clone;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.goods.CheckCloneType;
import com.game.net.apihandler.CheckCloneHandler;
import com.game.net.handler.CloneRandomUserHandler;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.api.AuthRequests;
import com.lanvalix.md.main.ui.LazyLoadFragment;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.net.handler.PhoneVcodeGetHandler;
import com.lanvalix.net.utils.ApiErrorHandler;

import app.game.net.GameFriendRequests;
import app.game.download.GameErrorHandler;
import com.squareup.otto.Subscribe;

import base.auth.utils.AuthLogger;
import app.util.ObjectUtils;
import app.util.ResUtils;

import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class CloneInputVerificationCodeFragment extends LazyLoadFragment {
    /**
     * Non-cancelable spinner shared by every request on this screen; result handlers and onDestroy
     * dismiss it.
     */
    protected ProgressDialog loadingDialog;

    @BindView(R.id.id_phone_verification_root_view)
    ViewGroup verificationRootView;
    @BindView(R.id.id_phone_verification_et)
    EditText verificationEt;
    @BindView(R.id.id_phone_verification_send_code_tv)
    TextView sendCodeTv;

    @BindView(R.id.id_phone_phone_num_tv)        TextView phoneNumTv;
    @BindView(R.id.id_phone_next)                TextView nextStepView;

    /**
     * Holds at most one running resend countdown: startCountDown cancels the previous one, and
     * onDestroy cancels it so ticks stop touching views.
     */
    protected CountDownTimer countDownTimer;
    /**
     * Dial code without the leading "+", which is added for display; submitCode parses it with
     * Integer.valueOf, so it must be numeric.
     */
    private String phoneCode;
    private String phoneNumber;
    /**
     * Account to clone, sent with getRandomCloneAvatar once the code passes.
     */
    private long uid;
    /**
     * Typed account id, sent with checkClonePrefix.
     */
    private int userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloning_input_verification_code;
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        loadingDialog = ProgressDialog.create(getActivity());
        loadingDialog.setCancelable(false);

        // Without arguments every field keeps its default (null or 0).
        if (ObjectUtils.isNotNull(getArguments())) {
            phoneCode = getArguments().getString("code");
            phoneNumber = getArguments().getString("phone");
            uid = getArguments().getLong("uid");
            userId = getArguments().getInt("userId");
        }

        TextViewUtils.setText(phoneNumTv, "+" + phoneCode + " " + phoneNumber);

        bindListeners();

        // Manual resend: the countdown starts only when onPhoneVcodeGetHandlerResult reports
        // success, not on the tap.
        ViewUtil.setOnClickListener(sendCodeTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ObjectUtils.isNotNull(sendCodeTv)) {
                    ProgressDialog.showSafely(loadingDialog);
                    AuthRequests.requestPhoneVcode(getModuleName(), phoneCode, phoneNumber);
                }
            }
        });

        // Resend cooldown: if the last request for this number was 20000 ms ago, intervalTime is
        // 20000 < 60000, so no code is sent and the countdown resumes at 40000 ms; after 60000 ms
        // or more a code is requested right away.
        long lastTime = DeviceInfoPref.getMobileLoginLastRequestCodeTime(phoneCode, phoneNumber);
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastTime;
        if (intervalTime >= countDownTimerDuration) {
            TextViewUtils.setText(sendCodeTv, ResUtils.getStringOrEmpty(R.string.string_mobile_verification_sent_new_code));
            ViewUtil.setEnabled(sendCodeTv, true);

            ProgressDialog.showSafely(loadingDialog);
            AuthRequests.requestPhoneVcode(getModuleName(), phoneCode, phoneNumber);
        } else {
            long duration = countDownTimerDuration - intervalTime;
            if (duration <= 0) {
                duration = countDownTimerDuration;
            }
            startCountDown(duration);
        }
        ViewUtil.setOnClickListener(nextStepView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });
    }

    /**
     * Runs on every resume, so the field regains focus and the keyboard reopens after returning to
     * this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ObjectUtils.isNotNull(verificationEt)) {
            verificationEt.setFocusable(true);
            verificationEt.requestFocus();
            KeyboardUtils.showKeyBoard(verificationEt);
        }
    }

    @Override
    protected void onLazyLoad() {
    }

    private void bindListeners() {
        // Starts with every digit box hidden and next disabled, unless the row has no boxes.
        refreshCodeBoxes(null);
        // Tapping anywhere on the box row moves focus to the EditText that actually receives the
        // digits.
        verificationRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificationEt.setFocusable(true);
                verificationEt.requestFocus();
                KeyboardUtils.showKeyBoard(verificationEt);
            }
        });
        verificationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed range, so the boxes are redrawn
                // from the full current code.
                String code = verificationEt.getText().toString();
                refreshCodeBoxes(code);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    // 提交验证码
    private void submitCode() {
        // A blank code sends nothing and shows no spinner; Integer.valueOf throws if phoneCode is
        // null or not a number.
        if (ObjectUtils.isNotNull(verificationEt)) {
            String code = verificationEt.getText().toString();
            if (ObjectUtils.isNotBlank(code)) {
                ProgressDialog.showSafely(loadingDialog);
                GameFriendRequests.checkClonePrefix(getModuleName(), userId, code, Integer.valueOf(phoneCode), phoneNumber);
            }
        }
    }

    /**
     * A result counts as passing only if flag is set, the type is CHECKPREFIX and hasCorrectVer
     * holds; checkCloneBean is read only when the first two hold. On a pass the spinner stays up
     * for the avatar request; on a fail it closes and the error code is shown.
     */
    @Subscribe
    public void onCheckCloneHandlerResult(CheckCloneHandler.Result result) {
        if (ObjectUtils.isNotNull(sendCodeTv)) {
            if (result.isSenderEqualTo(getModuleName())) {
                if ((result.flag && result.checkCloneType.code == CheckCloneType.CHECKPREFIX.code && result.checkCloneBean.hasCorrectVer)) {
                    GameFriendRequests.getRandomCloneAvatar(getModuleName(), uid);
                } else {
                    ProgressDialog.dismissSafely(loadingDialog);
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

    /**
     * The spinner is dismissed before the sender check, so a CloneRandomUserHandler result from
     * any module closes it. On success the next screen receives cloneUserRsp under "flag" and
     * cloneUid under "uid", the keys CloneVerificationAccountContentFragment reads.
     */
    @Subscribe
    public void onCloneRandomUserHandlerResult(CloneRandomUserHandler.Result result) {
        ProgressDialog.dismissSafely(loadingDialog);
        if (result.isSenderEqualTo(getModuleName())) {
            KeyboardUtils.hideKeyBoard(getActivity(), verificationEt);
            if (result.flag) {
                if (getActivity() instanceof CloneActivity) {
                    CloneActivity cloneActivity = (CloneActivity) getActivity();
                    CloneVerificationAccountContentFragment fragment = new CloneVerificationAccountContentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("flag", result.cloneUserRsp);
                    bundle.putLong("uid", result.cloneUid);
                    cloneActivity.replaceFragment(fragment, bundle);
                }
            } else {
                GameErrorHandler.showErrorCode(result.errorCode);
            }
        }
    }
    @Override
    public void onDestroy() {
        // Dismisses the spinner and stops the countdown so no tick writes to a destroyed view.
        ProgressDialog.dismissSafely(loadingDialog);
        super.onDestroy();
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Subscribe
    public void onPhoneVcodeGetHandlerResult(PhoneVcodeGetHandler.Result result) {
        if (ObjectUtils.isNotNull(sendCodeTv)) {
            if (result.isSenderEqualTo(getModuleName())) {
                ProgressDialog.dismissSafely(loadingDialog);

                // A sent code restarts the full 60-second cooldown; on failure the button keeps
                // its current state and only the error is logged and shown.
                if (result.flag) {
                    if (ObjectUtils.isNotNull(verificationEt)) {
                        verificationEt.setFocusable(true);
                        verificationEt.requestFocus();
                        KeyboardUtils.showKeyBoardOnStart(verificationEt);
                    }
                    startCountDown(countDownTimerDuration);
                } else {
                    AuthLogger.d("PhoneBaseAuthVcodeVerifyActivity onPhoneVcodeGet:" + result.errorCode);
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

    /**
     * Resend cooldown in milliseconds (60 s), used both for the entry check and after each
     * successful send.
     */
    private final long countDownTimerDuration = 60000;
    /**
     * Replaces any running countdown, disables the resend button, and ticks each 1000 ms. Integer
     * division truncates the label, so 39500 ms left shows "(39s)"; onFinish restores the plain
     * label and re-enables the button.
     */
    private void startCountDown(long duration) {
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(duration, 1000) {
            public void onTick(long millisUntilFinished) {
                TextViewUtils.setText(sendCodeTv, ResUtils.getStringOrEmpty(R.string.string_mobile_verification_sent_new_code) + "(" + (millisUntilFinished / 1000) + "s)");
            }
            public void onFinish() {
                TextViewUtils.setText(sendCodeTv, ResUtils.getStringOrEmpty(R.string.string_mobile_verification_sent_new_code));
                ViewUtil.setEnabled(sendCodeTv, true);
            }
        };
        ViewUtil.setEnabled(sendCodeTv, false);
        countDownTimer.start();
    }

    /**
     * Each child of verificationRootView is a group whose first child is one box. Next is enabled
     * only when the code length equals the box count, e.g. 6 characters for 6 boxes. Null or blank
     * content hides every box; otherwise box i shows character i for i < count, later boxes are
     * hidden, and characters past the last box are not drawn.
     */
    private void refreshCodeBoxes(String content) {
        int count = 0;
        if (!ObjectUtils.isBlank(content)) {
            count = content.length();
        }

        int childCount = verificationRootView.getChildCount();
        ViewUtil.setEnabled(nextStepView, count == childCount);
        if (0 == count) {
            for (int i = 0; i < childCount; i++) {
                // Only the visibility changes here, so these children are not cast to TextView.
                View code = ((ViewGroup) verificationRootView.getChildAt(i)).getChildAt(0);
                ViewVisibleUtils.setVisibleGone(code, false);
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                TextView code = (TextView) ((ViewGroup) verificationRootView.getChildAt(i)).getChildAt(0);
                if (i < count) {
                    TextViewUtils.setText(code, String.valueOf(content.charAt(i)));
                    ViewVisibleUtils.setVisibleGone(code, true);
                } else {
                    ViewVisibleUtils.setVisibleGone(code, false);
                }
            }
        }
    }
}
