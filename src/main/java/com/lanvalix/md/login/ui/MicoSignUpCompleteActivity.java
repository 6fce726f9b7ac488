/*
 * Final profile step of sign-up: it collects a nickname and an avatar, then hands the profile to
 * the inherited base-class submit flow. The avatar can come from three places, all held in
 * inherited fields: a prefilled userAvatar URL fetched into avatarBitmap, a default-avatar fid
 * from a GameEvent kept in avatarUrl, or a filtered local photo decoded into avatarBitmap.
 * updateDoneState marks the done button selected only when there is a nickname and at least one
 * avatar source. Submitting runs local checks, shows a loading dialog and requests forbid configs.
 * The matching Otto result masks sensitive words and then calls submitProfile, while each sign-up
 * result clears the nickname on a sensitive-name error.
 */
package com.lanvalix.md.login.ui;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.auth.model.StatPoint;
import base.common.logger.AppLogger;
import base.sys.activity.auth.BaseAuthCompleteActivity;
import base.sys.utils.SamsungBugFix;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.imagepipeline.request.Postprocessor;
import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.GameImageUtils;
import com.game.image.loader.GameAvatarLoader;
import com.game.net.apihandler.GameConfigForbidHandler;
import com.game.sys.filter.SensitiveWordFilter;
import com.game.sys.statusbar.StatusBarHelper;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.ui.util.ViewStubUtils;
import com.game.util.navigation.GameNavigator;
import com.google.android.material.textfield.TextInputLayout;
import com.lanvalix.dialog.LoadingDialogManager;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.PhotoLoader;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.image.loader.callback.ImageLoadCallback;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.image.utils.ImageFetcher;
import com.lanvalix.net.handler.AuthSignUpSmsHandler;
import com.lanvalix.net.handler.AuthSignUpSmsWithFidHandler;
import com.lanvalix.net.handler.AuthSignUpSocialHandler;
import com.lanvalix.net.handler.AuthSignUpSocialWithFidHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.RestApiError;
import com.lanvalix.sys.utils.TextLimitUtils;
import com.lanvalix.utils.BasicStatsLogger;

import com.squareup.otto.Subscribe;

import app.game.net.GameUserRequests;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import widget.ui.utils.KeyboardAdapterUtils;
import widget.ui.utils.TextInputLayoutViewUtils;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class MicoSignUpCompleteActivity extends BaseAuthCompleteActivity {

    @BindView(R.id.id_user_avatar_iv)
    MicoImageView userAvatarIv;
    @BindView(R.id.id_user_avatar_loading)
    ProgressBar id_user_avatar_loading;
    @BindView(R.id.id_newaccount_nickname_tl)
    TextInputLayout id_newaccount_nickname_tl;
    @BindView(R.id.id_newaccount_nickname_et)
    EditText id_newaccount_nickname_et;
    @BindView(R.id.id_camera_create)
    ImageView cameraCreateIv;
    @BindView(R.id.id_camera_create_no_empty)
    ImageView cameraCreateNoEmpty;
    @BindView(R.id.id_scroll_view)
    ScrollView scrollView;
    @BindView(R.id.id_sign_up_done)
    ImageView signUpDone;
    @BindView(R.id.id_new_red_tip_view)
    View redPointView;

    private DatePickerDialog datePickerDialog;
    /**
     * Set true once the user picks a default avatar or a filtered photo, so the late bitmap fetch
     * of the prefilled avatar in AvatarLoadListener cannot overwrite the newer choice.
     */
    private boolean avatarChanged = false;
    /**
     * When true, the next nickname change skips the illegal-name error check and then clears this
     * flag; initNicknameInput sets it only when the preset name is blank.
     */
    private boolean skipNextNameCheck = true;

    // Rejects input that matches the block pattern or does not match the allow pattern.
    InputFilter nicknameFilter = new InputFilter() {
        Pattern blockPattern = ViewStubUtils.getBlockPattern();
        Pattern allowPattern = ViewStubUtils.getAllowPattern();

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Both patterns run against the whole inserted source with find(). A single blocked
            // char anywhere, or no allowed char at all, rejects the entire insertion, such as a
            // pasted string. Returning "" discards the insertion and returning null keeps it
            // unchanged.
            Matcher blockMat = blockPattern.matcher(source);
            Matcher allowMat = allowPattern.matcher(source);
            if (blockMat.find()) {
                return "";
            } else if (!allowMat.find()) {
                return "";
            }
            return null;
        }
    };

    @Override
    public void closeActivity() {
        // Logs the back click before the base class closes the screen.
        BasicStatsLogger.logBasicEvent("a_login_profile_back_c");
        super.closeActivity();
    }

    /**
     * Also copies the current field text into the inherited userName as a side effect. For
     * example, name "Al" with a non-blank avatarUrl selects the button, while "Al" with a null
     * bitmap and a blank url deselects it.
     */
    public void updateDoneState() {

        userName = id_newaccount_nickname_et.getText().toString();
        if (ObjectUtils.isBlank(userName)
                || (ObjectUtils.isNull(avatarBitmap) && ObjectUtils.isBlank(avatarUrl))) {

            setDoneSelected(false);
        } else {
            setDoneSelected(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, ResUtils.getColor2(R.color.white));
        setContentView(R.layout.md_activity_signup_complete);
        toolbar.setTitle(R.string.string_game_quick_start_edit_profile);
        ImageViewHelper.setImageResourceSafe(cameraCreateIv, R.drawable.icon_login_addavatar);
        ImageViewHelper.setImageResourceSafe(cameraCreateNoEmpty, R.drawable.icon_login_addavatar2);

        // A prefilled avatar shows the spinner, switches to the origin-size URL and loads it;
        // AvatarLoadListener then fetches the bitmap and hides the spinner. The add-avatar icon
        // and red tip are hidden in this case and shown in the empty case.
        if (!ObjectUtils.isBlank(userAvatar)) {
            ViewVisibleUtils.setVisibleGone(id_user_avatar_loading, true);
            userAvatar = GameImageUtils.getOriginUrl(userAvatar, GameImageSource.ORIGIN_IMAGE);
            GameAvatarLoader.loadAvatar(userAvatar, userAvatarIv, new AvatarLoadListener());
            ViewVisibleUtils.setVisibleGone(cameraCreateIv, false);
            ViewVisibleUtils.setVisibleGone(cameraCreateNoEmpty, true);
            ViewVisibleUtils.setVisibleGone(redPointView, false);
        } else {
            ViewVisibleUtils.setVisibleGone(id_user_avatar_loading, false);
            ViewVisibleUtils.setVisibleGone(cameraCreateIv, true);
            ViewVisibleUtils.setVisibleGone(cameraCreateNoEmpty, false);
            ViewVisibleUtils.setVisibleGone(redPointView, true);
        }

        initNicknameInput();
        BasicStatsLogger.logBasicEvent("a_login_profile_show");
        // Resizes the scroll view to suit the soft keyboard.
        KeyboardAdapterUtils.changeScrollViewHeight(this, scrollView);
    }

    private void initNicknameInput() {
        skipNextNameCheck = ObjectUtils.isBlank(userName);
        // Filters run in array order, so the pattern check applies before the 30-char cap.
        id_newaccount_nickname_et.setFilters(new InputFilter[]{nicknameFilter, new InputFilter.LengthFilter(30)});
        id_newaccount_nickname_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field deselects the button directly without refreshing userName; any
                // other text goes through updateDoneState, which also re-reads the avatar state.
                if (s.length() > 0) {
                    updateDoneState();
                } else {
                    setDoneSelected(false);
                }
                if (skipNextNameCheck) {
                    skipNextNameCheck = false;
                } else {
                    // Passes the current text and the illegal-nickname message to the helper for
                    // every change after the first skipped one.
                    TextInputLayoutViewUtils.setTextInputError(id_newaccount_nickname_tl,
                            id_newaccount_nickname_et.getText().toString(), ResUtils.getStringOrEmpty(R.string.profile_nickname_illegal));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Drops the two chars before the cursor when the char before the cursor is an emoji char.
                    int sSelectionStart = id_newaccount_nickname_et.getSelectionStart() - 1;
                    // sSelectionStart is the index of the char just before the cursor. Requiring
                    // it to be above 0 keeps sSelectionStart - 1 valid, so the delete removes a
                    // two-char pair: cursor 5 gives index 4 and deletes chars 3 and 4. Any
                    // exception is logged and the text is left as is.
                    if (sSelectionStart > 0 && ViewStubUtils.isEmojiChar(s.charAt(sSelectionStart))) {
                        id_newaccount_nickname_et.getText().delete(sSelectionStart - 1, sSelectionStart + 1);
                    }
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
            }
        });
        // Sets the preset name, then calls updateDoneState explicitly so the initial button state
        // is set whatever the watcher did.
        TextViewUtils.setText(id_newaccount_nickname_et, userName);
        updateDoneState();

        // Puts the cursor after the preset name before the keyboard opens.
        id_newaccount_nickname_et.setSelection(id_newaccount_nickname_et.length());
        KeyboardUtils.showKeyBoardOnStart(id_newaccount_nickname_et);
    }

    /**
     * Once the view has shown the prefilled avatar, fetches the same URI again as a Bitmap so it
     * can be submitted as avatarBitmap. Both failure paths only hide the spinner.
     */
    public class AvatarLoadListener extends ImageLoadCallback {
        @Override
        public void onLoadComplete(final String uri, View view) {
            ImageFetcher.fetchImage(uri, new ImageFetcher.ImageCallback() {
                @Override
                public void onImageFail(String url) {
                    ViewVisibleUtils.setVisibleGone(id_user_avatar_loading, false);
                }

                @Override
                public void onImageResult(Bitmap bmp, int width, int height, String url) {
                    boolean isHasData = !ObjectUtils.isNull(bmp);
                    if (isHasData) {
                        // The null check skips work after unbind has cleared the views;
                        // avatarChanged drops the fetched bitmap if the user has already chosen
                        // another avatar.
                        if (!ObjectUtils.isNull(MicoSignUpCompleteActivity.this.id_user_avatar_loading) && !avatarChanged) {
                            avatarBitmap = bmp;
                            ViewVisibleUtils.setVisibleGone(id_user_avatar_loading, false);
                            updateDoneState();
                        }
                    }
                }

                @Override
                public Postprocessor obtainPostprocessor() {
                    // No postprocessor, so the bitmap is delivered as fetched.
                    return null;
                }
            });
        }

        @Override
        public void onLoadFailed() {
            ViewVisibleUtils.setVisibleGone(id_user_avatar_loading, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the avatar bitmap and clears the view, dismisses any open date dialog, and
        // releases the EditText before the base teardown.
        ImageViewHelper.recycleAndClear(avatarBitmap, userAvatarIv);
        if (!ObjectUtils.isNull(datePickerDialog)) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
        SamsungBugFix.releaseEditText(id_newaccount_nickname_et);
        super.onDestroy();
    }

    /**
     * Runs in this order: log stats, default a blank name, require an avatar, check the name
     * limit, then start the forbid-config request. The flag is false when called from onGameEvent
     * after an avatar was chosen, so a still-missing avatar cannot reopen the picker again.
     */
    private void submitSignUp(boolean isSubmitIfNeedAvatarSelect) {
        StatPoint.startRegister(StatPoint.phone_editprofile_next);

        BasicStatsLogger.logBasicEvent("a_login_profile_confirm_c");
        userName = id_newaccount_nickname_et.getText().toString();
        // A blank name is replaced by the default user string, in both the field and userName, so
        // the submission never sends an empty name.
        if (ObjectUtils.isBlank(userName)) {
            TextViewUtils.setText(id_newaccount_nickname_et, R.string.string_user);
            userName = ResUtils.getResources2().getString(R.string.string_user);
        }
        if (isSubmitIfNeedAvatarSelect && ObjectUtils.isNull(avatarBitmap) && ObjectUtils.isBlank(avatarUrl)) {
            BasicStatsLogger.logBasicEvent("a_login_profile_photo_c");
            StatPoint.startRegister(StatPoint.phone_editprofile);
            GameNavigator.openAvatarSelect(this, true);
            return;
        }

        // On a limit hit, shows the invalid-name error, focuses the field and stops before any
        // loading or network call.
        if (TextLimitUtils.isLimit(TextLimitUtils.USER_NAME, userName)) {
            TextInputLayoutViewUtils.setTextInputError(id_newaccount_nickname_tl, ResUtils.getStringOrEmpty(R.string.signup_name_invalid));
            id_newaccount_nickname_et.setFocusable(true);
            id_newaccount_nickname_et.requestFocus();
            BasicStatsLogger.logBasicEvent("a_login_profile_confirm_c_failed_client");
            return;
        }

        // Continues in onGameConfigForbidHandlerResult, which matches the result by this
        // activity's name.
        setLoading(true);
        GameUserRequests.refreshForbidConfigs(getActivityName(), true);
    }

    @Override
    @Subscribe
    public void onSignUpSms(AuthSignUpSmsHandler.Result result) {
        super.onSignUpSms(result);
        // Each sign-up result goes first to the base handler and then to handleSignUpError.
        handleSignUpError(result.errorCode);
    }

    @Subscribe
    public void onSignUpSmsWithFid(AuthSignUpSmsWithFidHandler.Result result) {
        super.onSignUpSmsWithFid2(result);
        handleSignUpError(result.errorCode);
    }

    @Override
    @Subscribe
    public void onSignUpSocial(AuthSignUpSocialHandler.Result result) {
        super.onSignUpSocial(result);
        handleSignUpError(result.errorCode);
    }

    @Subscribe
    public void onSignUpSocialWithFid(AuthSignUpSocialWithFidHandler.Result result) {
        super.onSignUpSocialWithFid(result);
        handleSignUpError(result.errorCode);
    }

    /**
     * Changes only the button's selected look; onFinish still calls submitSignUp when it is not
     * selected.
     */
    public void setDoneSelected(boolean isSelected) {
        ViewUtil.setSelect(signUpDone, isSelected);
    }

    private void handleSignUpError(int errCode) {
        // Only the sensitive-name error clears the nickname field; any other code leaves it
        // unchanged.
        boolean containSensitive = errCode == RestApiError.NAME_CONTAIN_SENSITIVE_INFO.getErrorCode();
        if (containSensitive) {
            TextViewUtils.setText(id_newaccount_nickname_et, null);
        }
    }

    @OnClick(R.id.id_profile_fl_avatar)
    public void onAvatarEdit() {
        BasicStatsLogger.logBasicEvent("a_login_profile_photo_c");
        StatPoint.startRegister(StatPoint.phone_editprofile);
        // Passes false here, so picking an avatar from this button does not request an automatic
        // submit.
        GameNavigator.openAvatarSelect(this, false);
    }

    @OnClick({R.id.id_sign_up_done_fl, R.id.id_sign_up_done})
    public void onFinish() {
        // Drops rapid repeat clicks before any stats or checks run.
        if (ObjectUtils.isDebounced()) {
            return;
        }
        submitSignUp(true);
    }

    @OnClick({R.id.id_newaccount_nickname_tl, R.id.id_newaccount_nickname_et})
    public void onInputNickName() {
        BasicStatsLogger.logBasicEvent("a_login_profile_nickname_c");
    }

    @Subscribe
    public void onGameConfigForbidHandlerResult(GameConfigForbidHandler.Result forbidWordsResult) {
        // Results requested by other senders are ignored. On a failed request the loading dialog
        // is closed and the error shown, and nothing is submitted.
        if (forbidWordsResult.isSenderEqualTo(getActivityName())) {
            if (!forbidWordsResult.flag) {
                setLoading(false);
                ApiErrorHandler.showApiError(forbidWordsResult.errorCode);
                return;
            }

            // The masked name replaces userName only when masking returns non-blank text;
            // otherwise the unmasked name is kept. The field is then updated to show what will be
            // submitted.
            if (ObjectUtils.isNotBlank(SensitiveWordFilter.maskSensitive(userName))) {
                userName = SensitiveWordFilter.maskSensitive(userName);
            }
            TextViewUtils.setText(id_newaccount_nickname_et, userName);
            submitProfile();
        }
    }

    @Subscribe
    public void onGameEvent(GameEvent event) {
        // Acts only on default-avatar selection events that carry a non-blank fid.
        if (ObjectUtils.isNotNull(event) && event.isMatchEvent(GameEventType.GAME_USER_SELECT_DEFAULT_AVATAR) &&
                ObjectUtils.isNotBlank(event.defaultAvatarFid)) {
            avatarChanged = true;
            // Clears the bitmap so the chosen fid in avatarUrl is the only avatar source.
            avatarBitmap = null;
            avatarUrl = event.defaultAvatarFid;
            ViewVisibleUtils.setVisibleGone(id_user_avatar_loading, false);
            ViewVisibleUtils.setVisibleGone(cameraCreateIv, false);
            ViewVisibleUtils.setVisibleGone(cameraCreateNoEmpty, true);
            ViewVisibleUtils.setVisibleGone(redPointView, false);
            GameAvatarLoader.loadFidImage(avatarUrl, GameImageSource.ORIGIN_IMAGE, userAvatarIv);
            updateDoneState();

            Object extendInfo = event.extendInfo;
            // Auto-submit happens only when extendInfo is a Boolean with value true; any other
            // type or null means no submit.
            boolean isSubmitIfNeedAvatarSelect = (extendInfo instanceof Boolean) && ((Boolean) extendInfo);
            if (isSubmitIfNeedAvatarSelect) {
                submitSignUp(false);
            }
        }
    }

    @Subscribe
    public void onImageFilterEvent(MDImageFilterEvent event) {
        // The view is null after unbind, so late events are ignored.
        if (ObjectUtils.isNotNull(userAvatarIv)) {
            final String imagePath = event.newImagePath;
            if (!ObjectUtils.isBlank(imagePath)) {
                PhotoLoader.displayPhoto(imagePath, userAvatarIv, new ImageLoadCallback() {

                    @Override
                    public void onLoadComplete(String imageUri, View view) {
                        // Decodes the file again to get a bitmap for submission. If decoding
                        // returns null, the avatar state stays unchanged even though the view
                        // shows the photo.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        if (!ObjectUtils.isNull(bitmap)) {
                            // Clears avatarUrl so only the new bitmap describes the avatar.
                            avatarUrl = null;
                            avatarChanged = true;
                            avatarBitmap = bitmap;
                            ViewVisibleUtils.setVisibleGone(id_user_avatar_loading, false);
                            ViewVisibleUtils.setVisibleGone(cameraCreateIv, false);
                            ViewVisibleUtils.setVisibleGone(cameraCreateNoEmpty, true);
                            ViewVisibleUtils.setVisibleGone(redPointView, false);
                            updateDoneState();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void setLoading(boolean isLoading) {
        if (isLoading) {
            // Show and dismiss both pass the same loading string, which pairs each dismiss with
            // its show.
            LoadingDialogManager.showLoading(getString(R.string.string_loading), this, false);
        } else {
            LoadingDialogManager.dismissLoading(getString(R.string.string_loading));
        }
    }
}
