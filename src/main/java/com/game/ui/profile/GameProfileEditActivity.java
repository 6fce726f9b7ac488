/*
 * Edits the signed-in user's nickname, gender and birthday, starting from the user snapshot taken
 * when the screen opens. The current field values are compared with a fresh read of MeService to
 * decide whether anything changed, and that decision drives the back prompt and whether Save sends
 * a request or just closes. Saving sends all three values together with the unchanged avatar and
 * waits for the GameUserUpdateHandler event, which closes the screen on success. The birthday is
 * kept as text in dd/MM/yyyy form and as millis, and the change check also copies the shown date
 * into the millis that will be sent.
 */
package com.game.ui.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.logger.AppLogger;
import base.sys.utils.SamsungBugFix;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.net.apihandler.GameUserUpdateHandler;
import com.game.ui.util.ViewStubUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.user.edit.view.MDUserInfoEditBaseActivity;
import com.lanvalix.md.user.edit.view.NickNameTextWatcher;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.dialog.CommonDialogs;
import com.lanvalix.dialog.ToastUtils;

import app.game.net.GameUserRequests;

import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import widget.md.view.layout.CommonToolbar;
import widget.ui.utils.TextInputLayoutViewUtils;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;

public class GameProfileEditActivity extends MDUserInfoEditBaseActivity implements
        CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_save_view_root)
    View saveView;
    @BindView(R.id.id_newaccount_nickname_tl)
    TextInputLayout nickNameTl;
    @BindView(R.id.id_newaccount_nickname_et)
    EditText nickNameEt;

    @BindView(R.id.id_sign_male_tv)
    TextView maleTv;
    @BindView(R.id.id_sign_female_tv)
    TextView femaleTv;

    @BindView(R.id.id_rb_sign_male)
    AppCompatRadioButton maleRb;

    @BindView(R.id.id_rb_sign_female)
    AppCompatRadioButton femaleRb;

    @BindView(R.id.id_profile_birthday_tv)
    TextView birthDayTv;
    @BindView(R.id.id_profile_birthday_ll)
    View birthdayView;
    @BindView(R.id.id_profile_birthday_arrow_iv)
    ImageView birthDayArrowIv;

    /**
     * Snapshot taken in onCreate and used to fill the fields; the change checks read MeService
     * again instead.
     */
    private UserInfo userInfo;
    /**
     * The gender the user has selected; never null after onCreate.
     */
    private Gendar gendar = Gendar.UNKNOWN;

    private DatePickerDialog birthdayPickerDialog;
    /**
     * Used both to show and to parse birthdays, so only the day counts: time of day is lost on
     * every round trip.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Millis sent on save; set from the profile at start and replaced by the picked date inside
     * isBirthdayOrNickChanged.
     */
    private long birthdayMillis;
    /**
     * Text shown in the birthday field; it stays null when the profile has no birthday.
     */
    private String birthdayText;
    /**
     * Shared by showBirthday and isBirthdayOrNickChanged, so it holds whatever date was set last.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    public void onNavigationClick() {
        handleBack();
    }

    @Override
    public void handleBack() {
        if (isInfoChanged()) {
            CommonDialogs.showBackTipsDialog(GameProfileEditActivity.this);
        } else {
            // isBirthdayOrNickChanged returns false for a blank nickname, so a cleared name would
            // otherwise close the screen without a prompt.
            if (ObjectUtils.isNotNull(nickNameEt) && ObjectUtils.isNotNull(nickNameEt.getText())
                    && ObjectUtils.isBlank(nickNameEt.getText().toString())) {
                CommonDialogs.showBackTipsDialog(GameProfileEditActivity.this);
            } else {
                finish();
            }
        }
    }

    @Override
    protected boolean isInfoChanged() {
        return isGendarChanged() || isBirthdayOrNickChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_game_user_profile_edit_layout);
        this.commonToolbar.setToolbarClickListener(this);

        // Without a current user there is nothing to edit.
        this.userInfo = MeService.getThisUser();
        if (ObjectUtils.isNull(userInfo)) {
            this.finish();
            return;
        }

        // A missing gender becomes UNKNOWN, and updateGenderView then leaves both radio buttons as
        // the layout set them.
        this.gendar = userInfo.getGendar();
        if ((ObjectUtils.isNull(gendar))) {
            gendar = Gendar.UNKNOWN;
        }
        initNickNameInput();
        showBirthday();
        updateGenderView();
    }

    @Override
    protected void onDestroy() {
        // Dismissed so the picker window is not left attached to a destroyed activity.
        if (!ObjectUtils.isNull(birthdayPickerDialog)) {
            birthdayPickerDialog.dismiss();
            birthdayPickerDialog = null;
        }
        SamsungBugFix.releaseEditText(this.nickNameEt);
        super.onDestroy();
    }

    @Override
    @OnClick(R.id.id_save_view_root)
    protected void onSaveIn() {
        boolean isChanged = isInfoChanged();
        // Both checks are needed: a changed birthday with a blank nickname still must not be sent.
        if (isChanged && !ObjectUtils.isBlank(nickNameEt.getText().toString())) {
            showLoadingDialog();
            saveProfile();
        } else {
            // A blank nickname shows a warning instead of saving or closing.
            if (ObjectUtils.isNotNull(nickNameEt) && ObjectUtils.isNotNull(nickNameEt.getText())
                    && ObjectUtils.isBlank(nickNameEt.getText().toString())) {
                ToastUtils.show(R.string.profile_nickname_illegal);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onExtraFirstOptionClick() {
    }

    @Override
    public void onExtraSecondOptionClick(View v) {
    }

    @OnClick({R.id.id_profile_birthday_tv, R.id.id_profile_birthday_ll})
    public void onSelectAge() {
        try {
            KeyboardUtils.hideKeyBoard(this, nickNameEt);
            Calendar calendar = Calendar.getInstance();

            // With no text shown, the picker opens on the stored millis, or on the fallback below
            // when those are zero.
            if (ObjectUtils.isBlank(birthdayText)) {
                long time = birthdayMillis;
                if (ObjectUtils.isZeroLong(time)) {
                    // no birthday yet: start the picker about 18 years back
                    time = System.currentTimeMillis() - 567648000000L;
                }
                calendar.setTimeInMillis(time);
            } else {
                long time = dateFormat.parse(birthdayText).getTime();
                calendar.setTimeInMillis(time);
            }

            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            // The same calendar is reused to read the current year, which becomes the base for the
            // earliest allowed date.
            calendar.setTimeInMillis(System.currentTimeMillis());
            int minYear = calendar.get(Calendar.YEAR);

            birthdayPickerDialog = new DatePickerDialog(GameProfileEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    Calendar newCalendar = Calendar.getInstance();
                    newCalendar.set(year, month, dayOfMonth);
                    birthdayText = dateFormat.format(newCalendar.getTime());
                    TextViewUtils.setText(birthDayTv, birthdayText);

                    // Return values are unused; the call matters because it copies the new date
                    // into birthdayMillis.
                    isBirthdayOrNickChanged();
                    isInfoChanged();
                }
            }, year, month, dayOfMonth);

            DatePicker datePicker = birthdayPickerDialog.getDatePicker();
            long maxDateMS = System.currentTimeMillis();
            datePicker.setMaxDate(maxDateMS);

            // Earliest choice is 1 January eighty years before the current year: for year Y the
            // limit is 01/01/(Y-80).
            long minDateMS = dateFormat.parse("01/01/" + (minYear - 80)).getTime();
            datePicker.setMinDate(minDateMS);

            birthdayPickerDialog.show();
        } catch (Throwable e) {
            AppLogger.e(e);
            TextViewUtils.setText(birthDayTv, birthdayText);
        }
    }

    @OnClick(R.id.id_sign_female_tv)
    public void onSexSelectFeMale() {
        KeyboardUtils.hideKeyBoard(this, nickNameEt);

        this.gendar = Gendar.Female;
        updateGenderView();
    }

    @OnClick(R.id.id_sign_male_tv)
    public void onSexSelectMale() {
        KeyboardUtils.hideKeyBoard(this, nickNameEt);

        this.gendar = Gendar.Male;
        updateGenderView();
    }

    @Subscribe
    public void onUpdateUserInfoResult(GameUserUpdateHandler.Result result) {
        if (result.sender.equals(getActivityName())) {
            super.dismissLoadingDialog();
            if (result.flag) {
                ToastUtils.show(R.string.profile_update_succ);
                finish();
            } else {
                // If the error handler took care of the code, the nickname field is reset to the
                // name in the opening snapshot.
                boolean isDone = ApiErrorHandler.handleSensitiveError(result.errorCode, ResUtils.getStringOrEmpty(R.string.profile_update_fail));
                if (isDone) {
                    showNickName();
                }
            }
        }
    }

    /**
     * Used for the birthDate info
     */
    private void showBirthday() {
        try {
            ImageViewHelper.setImageResourceSafe(birthDayArrowIv, R.drawable.ic_arrow);

            // Zero means no birthday, which leaves the field text null.
            birthdayMillis = userInfo.getBirthday();
            if (!ObjectUtils.isZeroLong(birthdayMillis)) {
                calendar.setTimeInMillis(birthdayMillis);
                birthdayText = dateFormat.format(calendar.getTime());
            }

            TextViewUtils.setText(birthDayTv, birthdayText);

        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * Used for the Male/Female selection
     */
    private void updateGenderView() {
        // UNKNOWN matches neither branch, so the buttons and colours keep their current state.
        if (Gendar.Male == this.gendar) {
            this.maleRb.setChecked(true);
            this.femaleRb.setChecked(false);
            TextViewUtils.setTextColor(maleTv, ResUtils.getColor2(R.color.color3E93FD));
            TextViewUtils.setTextColor(femaleTv, ResUtils.getColor2(R.color.colorA6B0BD));
        } else if (Gendar.Female == this.gendar) {
            this.femaleRb.setChecked(true);
            this.maleRb.setChecked(false);
            TextViewUtils.setTextColor(femaleTv, ResUtils.getColor2(R.color.colorF64B5D));
            TextViewUtils.setTextColor(maleTv, ResUtils.getColor2(R.color.colorA6B0BD));
        }
    }

    /**
     * Used for the nickName info
     */
    private void showNickName() {
        String userName = userInfo.getDisplayName();
        if (ObjectUtils.isNull(userName)) {
            userName = "";
        }

        // A null display name is written as an empty string, so the field is cleared rather than
        // left as it was.
        TextViewUtils.setText(nickNameEt, userName);
        Editable editable = nickNameEt.getText();
        if (!ObjectUtils.isNull(editable)) {
            // Puts the caret after the last character.
            Selection.setSelection(editable, editable.length());
        }
    }

    private void initNickNameInput() {
        showNickName();
        // Filters apply only to later edits; the name written by showNickName above is not
        // filtered.
        nickNameEt.setFilters(new InputFilter[]{nickNameFilter, new InputFilter.LengthFilter(30)});
        nickNameEt.addTextChangedListener(new NickNameTextWatcher(this, nickNameTl) {
            @Override
            public void afterTextChanged(Editable arg0) {
                super.afterTextChanged(arg0);

                try {
                    // Checks the character just before the caret; a character at index 0 is never
                    // checked.
                    int index = nickNameEt.getSelectionStart() - 1;
                    if (index > 0) {
                        char chars = arg0.charAt(index);
                        if (ViewStubUtils.isEmojiChar(chars)) {
                            Editable editable = nickNameEt.getText();
                            // special chars
                            if (chars == 11088) {
                                editable.delete(index, index + 1);
                            } else {
                                editable.delete(index - 1, index + 1);
                            }
                        }
                    }
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
            }

            @Override
            protected void onTextChanged(Activity mdUserInfoEditBaseActivity, TextInputLayout tl, String s) {
                // Passes nickNameTl rather than the tl argument, then shows the illegal-nickname
                // error text through the helper.
                super.onTextChanged(mdUserInfoEditBaseActivity, nickNameTl, s);
                String errorTab = ResUtils.getStringOrEmpty(R.string.profile_nickname_illegal);
                TextInputLayoutViewUtils.setTextInputError(nickNameTl, s, errorTab);
            }
        });
    }

    /**
     * Returning an empty string rejects the whole inserted chunk, and null keeps it, so a paste
     * with one blocked character is dropped entirely.
     */
    InputFilter nickNameFilter = new InputFilter() {
        Pattern illegalPattern = ViewStubUtils.getBlockPattern();
        Pattern legalPattern = ViewStubUtils.getAllowPattern();

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher illegalMatcher = illegalPattern.matcher(source);
            Matcher legalMatcher = legalPattern.matcher(source);

            if (illegalMatcher.find()) {
                return "";
            } else if (!legalMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * A null profile gender counts as equal to UNKNOWN; for example, profile null and selection
     * UNKNOWN gives false, and profile Male with selection Female gives true.
     */
    private boolean isGendarChanged() {
        UserProfileVO profile = MeService.getThisUser();
        if (ObjectUtils.isNull(profile)) {
            return false;
        }

        boolean isGenderChanged = false;
        if (ObjectUtils.isNotNull(profile.getGendar()) || Gendar.UNKNOWN != gendar) {
            if (profile.getGendar() != gendar) {
                isGenderChanged = true;
            }
        }
        return isGenderChanged;
    }

    /**
     * Besides answering, this copies the shown date into birthdayMillis, so it must run before
     * saveProfile to send a newly picked date.
     */
    private boolean isBirthdayOrNickChanged() {
        UserProfileVO user = MeService.getThisUser();
        if (ObjectUtils.isNull(user)) {
            return false;
        }
        boolean isBirthdayChanged = false;

        if (ObjectUtils.allNotNull(birthDayTv) && ObjectUtils.isNotNull(birthDayTv.getText())) {
            Long timeStamp = null;
            String value = birthDayTv.getText().toString();
            try {
                if (ObjectUtils.isNotBlank(value)) {
                    Date date = dateFormat.parse(value);
                    timeStamp = date.getTime();
                }
            } catch (Throwable e) {
                AppLogger.e(e);
            }

            // Blank or unparsable text leaves birthdayMillis as it was and counts as no birthday
            // change.
            if (ObjectUtils.isNotNull(timeStamp) && !ObjectUtils.isZeroLong(timeStamp)) {
                birthdayMillis = timeStamp;

                // The stored birthday is formatted and parsed again so both sides drop time of day
                // and compare by day only.
                calendar.setTimeInMillis(user.getBirthday());

                String oldAge = dateFormat.format(calendar.getTime());
                try {
                    long oldTimeStamp = dateFormat.parse(oldAge).getTime();
                    isBirthdayChanged = oldTimeStamp != timeStamp;
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
            }
        }

        boolean isNickNameChanged = false;
        if (ObjectUtils.isNotNull(nickNameEt) && ObjectUtils.isNotNull(nickNameEt.getText())) {
            String nickName = nickNameEt.getText().toString();
            if (ObjectUtils.isBlank(nickName)) {
                // A blank nickname makes the whole result false, even when the birthday changed.
                return false;
            }
            if (!nickName.equals(user.getDisplayName())) {
                isNickNameChanged = true;
            }
        }

        return isBirthdayChanged || isNickNameChanged;
    }

    private void saveProfile() {
        // The name is trimmed here but compared untrimmed above, so adding only trailing spaces
        // counts as a change yet sends the old name.
        String nickName = nickNameEt.getText().toString().trim();
        GameUserRequests.updateUserProfile(getActivityName(), nickName, MeService.getMeAvatar(), this.birthdayMillis, this.gendar);
    }


}
