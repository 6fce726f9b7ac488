/*
 * Collects a password for an account whose display name, avatar file id and id arrive as intent
 * extras, shows those values, and submits a sign-up request. initViews binds the views, reads the
 * extras and adds a watcher that selects the done button once the password has at least six
 * characters. A click on the done button or its frame passes a double-click check and a
 * register-limit check. submitSignup then checks for a length of 6 to 20 and sends the request
 * tagged with this activity's name as sender. onSignupWithTopidHandler ignores results from other
 * senders, hides the loading dialog, and either logs in and enters the home screen or shows an
 * error.
 */
package com.game.ui.loginforsaudi;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import base.auth.library.mobile.PhoneBaseAuthActivity;
import base.auth.model.StatPoint;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.account.bridge.AccountServiceLocator;
import app.pref.InvitePref;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.net.apihandler.SignupWithTopidHandler;
import com.lanvalix.api.AuthRequests;
import com.lanvalix.dialog.LoadingDialogManager;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.ToolbarUtils;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.utils.StatsLogger;

import com.squareup.otto.Subscribe;

import widget.md.view.layout.CommonToolbar;
import widget.ui.utils.KeyboardAdapterUtils;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class Register2ForSaudiActivity extends PhoneBaseAuthActivity implements CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    @BindView(R.id.id_user_avatar_iv)
    MicoImageView avatatIv;

    @BindView(R.id.id_name_tv)
    TextView nameTv;

    @BindView(R.id.id_toptop_id)
    TextView toptopIdTv;

    @BindView(R.id.id_password_et)
    EditText passwordEt;

    @BindView(R.id.id_phone_verification_password_show_iv)
    ImageView passwordShowIv;

    @BindView(R.id.id_scroll_view)
    ScrollView scrollView;

    @BindView(R.id.id_sign_up_done_fl)
    FrameLayout signUpDoneFl;

    @BindView(R.id.id_sign_up_done)
    ImageView signUpDone;

    @BindView(R.id.id_error_tips)
    TextView errorTips;

    /**
     * Filled from the intent extras "fid", "id" and "displayName" in initViews and passed
     * unchanged to the sign-up request, so each is null when its extra is absent.
     */
    private String avatarFid;
    private String userId;
    private String displayName;

    /**
     * Wraps the five values in a SignupWithTopidHandler and hands it to AuthRequests.checkAuth;
     * onSignupWithTopidHandler later compares the result's sender with the activity name to pick
     * out this screen's answer.
     */
    public static void sendSignupWithTopid(Object sender, String displayName, String avatarFid, String topid, String password) {
        AuthRequests.checkAuth(new SignupWithTopidHandler(sender, displayName, avatarFid, topid, password));
    }

    /**
     * Flips the eye icon's selected state and shows the password as plain text when it becomes
     * selected, masked otherwise. The text is then set again and the cursor placed at its end, so
     * with a 7-character password the cursor ends at 7 and typing continues after the last
     * character.
     */
    private void togglePasswordVisibility() {
        if (ObjectUtils.isNotNull(passwordShowIv)) {
            boolean visible = !passwordShowIv.isSelected();
            ViewUtil.setSelect(passwordShowIv, visible);
            if (visible)
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            else
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            String str = passwordEt.getText().toString();
            passwordEt.setText(str);
            passwordEt.setSelection(str.length());
        }
    }

    /**
     * The keyboard is hidden first. A blank password, or one outside 6 to 20 characters, shows
     * errorTips and stops. Otherwise the tip is hidden, the loading dialog opened and the request
     * sent. Only onSignupWithTopidHandler closes that dialog.
     */
    private void submitSignup() {
        KeyboardUtils.hideKeyBoard(this, passwordEt);

        //check password
        String password = passwordEt.getText().toString();
        // Example: "abc12" (5 characters) and any 21-character string both fail here. The watcher
        // already selects the button at 6 or more characters, so the upper bound is only caught on
        // submit.
        if (ObjectUtils.isBlank(password) || password.length() < 6 || password.length() > 20) {
            ViewVisibleUtils.setVisibleGone(errorTips, true);
            return;
        }
        ViewVisibleUtils.setVisibleGone(errorTips, false);

        showLoading(true);
        sendSignupWithTopid(getActivityName(), displayName, avatarFid, userId, password);

    }
    /**
     * Show and dismiss both pass the same loading string, so every call with true needs a matching
     * call with false to close the dialog.
     */
    protected void showLoading(boolean show) {
        if (show) {
            LoadingDialogManager.showLoading(getString(R.string.string_loading), this, false);
        } else {
            LoadingDialogManager.dismissLoading(getString(R.string.string_loading));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register2_for_saudi;
    }

    @Override
    public void onNavigationClick() {
        KeyboardUtils.hideKeyBoard(this, passwordEt);
        closeActivity();
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View extraSecond) {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

        // These keys must match the ones the caller puts into the intent; userId is shown
        // formatted in the id label and is also sent as the id in the sign-up request.
        displayName = getIntent().getStringExtra("displayName");
        avatarFid = getIntent().getStringExtra("fid");
        userId = getIntent().getStringExtra("id");

        commonToolbar.setToolbarClickListener(this);
        ViewVisibleUtils.setVisibleGone(errorTips, false);

        TextViewUtils.setText(nameTv, displayName);
        TextViewUtils.setText(toptopIdTv, ResUtils.getFormattedString(R.string.string_top_id, userId));
        GameAvatarLoader.loadImage(avatarFid, GameImageSource.LARGE, avatatIv);

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = passwordEt.getText().toString();
                // Only the lower bound of 6 is checked here. The selected state is just a visual
                // cue, because onclick submits whatever the button's state is.
                boolean ok = ObjectUtils.isNotBlank(str) && str.length() >= 6;
                updateSignUpButton(ok);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts unselected because the watcher only reacts to later edits of the field.
        updateSignUpButton(false);
        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        ToolbarUtils.setToolbarTitle(commonToolbar, R.string.string_set_password);
        KeyboardAdapterUtils.changeScrollViewHeight(this, scrollView);
        KeyboardUtils.showKeyBoardOnStart(passwordEt);
        passwordEt.requestFocus();

    }

    @Subscribe
    public void onSignupWithTopidHandler(SignupWithTopidHandler.Result result){
        // Results for other senders return before the loading dialog is touched, so another
        // screen's response never closes this one's dialog.
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }

        showLoading(false);
        if (result.flag) {
            // The register count is raised and both done views disabled as soon as the server
            // reports success, before userInfo is checked. A null userInfo re-enables them and
            // shows a common error so the user can retry.
            InvitePref.incrementRegisterCount();
            signUpDone.setEnabled(false);
            signUpDoneFl.setEnabled(false);
            if (!ObjectUtils.isNull(result.userInfo)) {
                StatsLogger.logEvent("sign_up");
                AccountServiceLocator.onLoginSuccess(result.userInfo);
                AccountServiceLocator.enterHome(this);
            } else {
                signUpDone.setEnabled(true);
                signUpDoneFl.setEnabled(true);
                ApiErrorHandler.showCommonError(result.errorCode);
            }
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    @OnClick({R.id.id_phone_verification_password_show_iv, R.id.id_sign_up_done, R.id.id_sign_up_done_fl})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_phone_verification_password_show_iv: {
                togglePasswordVisibility();
                break;
            }
            case R.id.id_sign_up_done:
            case R.id.id_sign_up_done_fl: {
                // Both done views share this branch. A fast second tap or a reached register limit
                // returns before StatPoint records the click and before submitSignup runs.
                if(ObjectUtils.isFastDoubleClick()){
                    return;
                }

                if(InvitePref.isRegisterLimitReached()){
                    ToastUtils.showToast(R.string.string_exceed_register_limit_tips);
                    return;
                }

                StatPoint.startRegister(StatPoint.top_id_sign_up_finish_click);
                submitSignup();
                break;
            }
            default:
                break;
        }
    }

    public void updateSignUpButton(boolean clickable) {
        ViewUtil.setSelect(signUpDone, clickable);
    }
}
