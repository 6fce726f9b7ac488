/*
 * Lets a new user choose a nickname and an avatar, then asks the server for an id and opens the
 * password screen with those values. Tapping done runs checkNicknameAndRegister. That method fills
 * a blank nickname with a default, sends the user to avatar selection when no avatar is chosen,
 * rejects names over the TextLimitUtils limit and stops at the register limit. It then shows a
 * loading dialog and refreshes the forbidden-word config. onGameConfigForbidHandlerResult masks
 * sensitive words and calls requestRegister, and onGetToptopIdHandler closes the dialog and opens
 * the next screen with the nickname, defaultAvatarFid and the returned id.
 */
package com.game.ui.loginforsaudi;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import base.auth.library.mobile.PhoneBaseAuthActivity;
import base.auth.model.StatPoint;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.game.net.GameUserRequests;
import app.pref.InvitePref;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.net.apihandler.GameConfigForbidHandler;
import com.game.net.apihandler.GetToptopIdHandler;
import com.game.sys.filter.SensitiveWordFilter;
import com.game.ui.util.ViewStubUtils;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.navigation.GameNavigator;
import com.google.android.material.textfield.TextInputLayout;
import com.lanvalix.dialog.LoadingDialogManager;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.ToolbarUtils;
import com.lanvalix.navigation.LoginNavigator;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.sys.utils.TextLimitUtils;

import com.squareup.otto.Subscribe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import base.common.logger.AppLogger;
import widget.md.view.layout.CommonToolbar;
import widget.ui.utils.KeyboardAdapterUtils;
import widget.ui.utils.TextInputLayoutViewUtils;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class RegisterForSaudiActivity extends PhoneBaseAuthActivity implements CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    @BindView(R.id.id_newaccount_nickname_tl)
    TextInputLayout id_newaccount_nickname_tl;

    @BindView(R.id.id_newaccount_nickname_et)
    EditText id_newaccount_nickname_et;

    @BindView(R.id.id_user_avatar_iv)
    MicoImageView userAvatarIv;

    @BindView(R.id.id_sign_up_done)
    ImageView signUpDone;

    @BindView(R.id.id_user_avatar_loading)
    ProgressBar id_user_avatar_loading;

    @BindView(R.id.id_camera_create)
    ImageView cameraCreateIv;

    @BindView(R.id.id_camera_create_no_empty)
    ImageView cameraCreateNoEmpty;

    @BindView(R.id.scroll_1)
    ScrollView scroll_1;

    @BindView(R.id.id_new_red_tip_view)
    View redPointView;

    /**
     * Sign-up needs either avatarBitmap or a non-blank defaultAvatarFid; only defaultAvatarFid is
     * passed on to the id request and to the next screen.
     */
    private Bitmap avatarBitmap;
    private String defaultAvatarFid;
    /**
     * Re-read from the field by updateSignUpState and checkNicknameAndRegister, and replaced by
     * the masked text once the forbidden-word config arrives; the value at that point is the one
     * sent.
     */
    protected String nickname;
    /**
     * True until the first text change, which comes from the setText in setupNicknameInput, so the
     * prefilled name shows no illegal-name error.
     */
    private boolean ignoreNextNameCheck = true;

    @OnClick(R.id.id_profile_fl_avatar)
    public void onAvatarEdit() {
        GameNavigator.openAvatarSelect(RegisterForSaudiActivity.this, false);
    }

    @OnClick({R.id.id_sign_up_done, R.id.id_sign_up_done_fl})
    public void onFinish() {
        if (ObjectUtils.isDebounced()) {
            return;
        }
        checkNicknameAndRegister(true);
    }

    /**
     * checkPic is false when onGameEvent calls this right after an avatar is chosen, so the avatar
     * gate and the sign-up click stat are both skipped. Every failing step returns before
     * showLoading, so the dialog opens only when the forbidden-word request is actually sent.
     */
    private void checkNicknameAndRegister(boolean checkPic) {
        nickname = id_newaccount_nickname_et.getText().toString();

        //昵称为空时使用默认名字
        if (ObjectUtils.isBlank(nickname)) {
            TextViewUtils.setText(id_newaccount_nickname_et, R.string.string_user);
            nickname = ResUtils.getResources2().getString(R.string.string_user);
        }

        if (checkPic) {
            //图片为空跳转
            if (ObjectUtils.isNull(avatarBitmap) && ObjectUtils.isBlank(defaultAvatarFid)) {
                GameNavigator.openAvatarSelect(RegisterForSaudiActivity.this, true);
                return;
            }
            StatPoint.startRegister(StatPoint.top_id_sign_up_click);
        }

        // On a limit violation the error is shown on the input layout and focus returns to the
        // field; no loading dialog has been opened yet.
        if (TextLimitUtils.isLimit(TextLimitUtils.USER_NAME, nickname)) {
            TextInputLayoutViewUtils.setTextInputError(id_newaccount_nickname_tl, ResUtils.getStringOrEmpty(R.string.signup_name_invalid));
            id_newaccount_nickname_et.setFocusable(true);
            id_newaccount_nickname_et.requestFocus();
            return;
        }

        if(InvitePref.isRegisterLimitReached()){
            ToastUtils.showToast(R.string.string_exceed_register_limit_tips);
            return;
        }

        // The loading dialog stays open across both network steps and is closed only in
        // onGameConfigForbidHandlerResult on failure or in onGetToptopIdHandler.
        showLoading(true);
        //检测禁忌词
        GameUserRequests.refreshForbidConfigs(getActivityName(), true);
    }

    private void requestRegister() {
        //调用getToptopId接口
        GameUserRequests.getToptopId(getActivityName(), nickname, defaultAvatarFid);
    }

    private void setupNicknameInput() {
        // The nickname filter runs first, then the length filter caps the field at 30 characters.
        id_newaccount_nickname_et.setFilters(new InputFilter[]{nicknameFilter, new InputFilter.LengthFilter(30)});

        id_newaccount_nickname_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    updateSignUpState();
                } else {
                    updateSignUpButton(false);
                }

                //第一次设置文本时不做错误提示，之后每次改变才做
                if (ignoreNextNameCheck) {
                    ignoreNextNameCheck = false;
                } else {
                    TextInputLayoutViewUtils.setTextInputError(id_newaccount_nickname_tl, id_newaccount_nickname_et.getText().toString(),
                            ResUtils.getStringOrEmpty(R.string.profile_nickname_illegal));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int currentCursorPos;
                    // Returns when the cursor is at 0 or 1, because two characters before it are
                    // needed for the delete. Example: with the cursor at 5, the character at index
                    // 4 is tested and, when it counts as an emoji char, indices 3 and 4 are
                    // removed.
                    if ((currentCursorPos = id_newaccount_nickname_et.getSelectionStart()) - 1 <= 0) {
                        return;
                    }
                    //光标前的字符不允许时删除光标前两个字符
                    if (ViewStubUtils.isEmojiChar(s.charAt(currentCursorPos - 1))) {
                        id_newaccount_nickname_et.getText().delete(currentCursorPos - 2, currentCursorPos);
                    }
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
            }
        });

        // This setText fires the watcher once, which uses up ignoreNextNameCheck; when called from
        // initViews, this.nickname has not yet been assigned.
        TextViewUtils.setText(id_newaccount_nickname_et, this.nickname);
        updateSignUpState();

        id_newaccount_nickname_et.setSelection(id_newaccount_nickname_et.length());
        KeyboardUtils.showKeyBoardOnStart(id_newaccount_nickname_et);
    }

    protected void showLoading(boolean show) {
        if (show) {
            LoadingDialogManager.showLoading(getString(R.string.string_loading), this, false);
        } else {
            LoadingDialogManager.dismissLoading(getString(R.string.string_loading));
        }
    }

    /**
     * For each inserted chunk, a match of the block pattern anywhere, or no match of the allow
     * pattern at all, drops the whole chunk by returning an empty string. Returning null keeps the
     * input as typed. Because find() is used, a single allowed character in a pasted string is
     * enough to pass the second test.
     */
    InputFilter nicknameFilter = new InputFilter() {

        Pattern blockedPattern = ViewStubUtils.getBlockPattern();
        Pattern allowedPattern = ViewStubUtils.getAllowPattern();

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher mactcher = this.blockedPattern.matcher(source);
            Matcher matcherAllowed = this.allowedPattern.matcher(source);

            if (mactcher.find())
                return "";
            else if (!matcherAllowed.find()) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_for_saudi;
    }

    @Override
    public void onNavigationClick() {
        KeyboardUtils.hideKeyBoard(this, id_newaccount_nickname_et);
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

        commonToolbar.setToolbarClickListener(this);
        ViewVisibleUtils.setVisibleGone(id_user_avatar_loading, false);
        ViewVisibleUtils.setVisibleGone(cameraCreateIv, true);
        ViewVisibleUtils.setVisibleGone(cameraCreateNoEmpty, false);
        ViewVisibleUtils.setVisibleGone(redPointView, true);
        setupNicknameInput();
        KeyboardAdapterUtils.changeScrollViewHeight(this, scroll_1);
    }

    /**
     * Acts only on default-avatar events with a non-blank fid. It drops any bitmap, swaps the
     * camera icons, hides the red dot, loads the image and refreshes the button state.
     */
    @Subscribe
    public void onGameEvent(GameEvent event) {
        if (ObjectUtils.isNotNull(event)) {
            if (event.isMatchEvent(GameEventType.GAME_USER_SELECT_DEFAULT_AVATAR) &&
                    ObjectUtils.isNotBlank(event.defaultAvatarFid)) {
                avatarBitmap = null;
                defaultAvatarFid = event.defaultAvatarFid;
                ViewVisibleUtils.setVisibleGone(id_user_avatar_loading, false);
                ViewVisibleUtils.setVisibleGone(cameraCreateIv, false);
                ViewVisibleUtils.setVisibleGone(cameraCreateNoEmpty, true);
                ViewVisibleUtils.setVisibleGone(redPointView, false);
                GameAvatarLoader.loadImage(defaultAvatarFid, GameImageSource.ORIGIN_IMAGE, userAvatarIv);
                updateSignUpState();

                // A Boolean true in extendInfo resumes the interrupted sign-up with checkPic
                // false, so the avatar gate is not hit again.
                if (event.extendInfo instanceof Boolean && (Boolean) (event.extendInfo)) {
                    checkNicknameAndRegister(false);
                }
            }
        }
    }

    /**
     * Selects the button only when the nickname is non-blank and an avatar of either kind is set;
     * as a side effect it also refreshes nickname from the field.
     */
    public void updateSignUpState() {
        nickname = id_newaccount_nickname_et.getText().toString();

        if (ObjectUtils.isBlank(nickname) || (ObjectUtils.isNull(avatarBitmap) && ObjectUtils.isBlank(defaultAvatarFid))) {
            updateSignUpButton(false);
        } else {
            updateSignUpButton(true);
        }
    }

    @Subscribe
    public void onGameConfigForbidHandlerResult(GameConfigForbidHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                // The masked result is used only when it is non-blank, so a name that masks to
                // nothing keeps its original text; the field is then rewritten with the final name
                // before the id request.
                if (ObjectUtils.isNotBlank(SensitiveWordFilter.maskSensitive(nickname))) {
                    nickname = SensitiveWordFilter.maskSensitive(nickname);
                }
                TextViewUtils.setText(id_newaccount_nickname_et, nickname);
                requestRegister();
            } else {
                showLoading(false);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Subscribe
    public void onGetToptopIdHandler(GetToptopIdHandler.Result result){
        // Results for other senders are ignored; for this sender the dialog closes on both
        // outcomes.
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        showLoading(false);
        if (result.flag) {
            LoginNavigator.openRegister2ForSaudi(this, nickname, defaultAvatarFid, result.toptopId);
        } else {
            // When the error code is handled as a sensitive-word error the nickname field is
            // cleared; for other errors the field is left as it is.
            if(ApiErrorHandler.handleSensitiveError(result.errorCode, null)){
                TextViewUtils.setText(id_newaccount_nickname_et, null);
            }
        }
    }

    public void updateSignUpButton(boolean clickable) {
        ViewUtil.setSelect(signUpDone, clickable);
    }
}
