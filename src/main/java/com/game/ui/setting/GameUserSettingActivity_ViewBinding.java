/*
 * Connects GameUserSettingActivity to its layout: the constructor looks up each annotated view in
 * the source view, stores it in the activity's fields, and attaches click listeners that forward
 * to onViewClick. unbind reverses this, clearing the activity's view fields and detaching every
 * listener, and it may run only once per binding. The clickable rows are also held in private
 * fields, so unbind can still reach them after the activity's references are cleared.
 */
package com.game.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

import widget.md.view.layout.CommonToolbar;

public class GameUserSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null value marks the binding as already cleared.
     */
    private GameUserSettingActivity target;

    private View viewSettingTestMico;
    private View viewSettingTest;
    private View viewSettingLanguage;
    private View viewSettingAbout;
    private View viewLogout;
    private View viewBindPhone;
    private View viewBindFacebook;
    private View viewModifyPwd;

    /**
     * Every lookup is required: a missing id fails at once with an error naming the field or
     * method from the description string, instead of leaving a null field for the activity to hit
     * later.
     */
    public GameUserSettingActivity_ViewBinding(final GameUserSettingActivity target, View source) {
        this.target = target;

        View view;
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.id_common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
        target.settingAboutTv = Utils.findRequiredViewAsType(source, R.id.id_setting_about_tv, "field 'settingAboutTv'", TextView.class);
        target.currentLanguageTv = Utils.findRequiredViewAsType(source, R.id.id_setting_language_curr_tv, "field 'currentLanguageTv'", TextView.class);
        // settingTestView and idBindPhoneTv are bound as plain View, matching their declared field
        // types; the other fields are cast to their declared types.
        target.settingTestView = Utils.findRequiredView(source, R.id.id_setting_test_view, "field 'settingTestView'");
        target.idPhoneNumberTv = Utils.findRequiredViewAsType(source, R.id.id_phone_number_tv, "field 'idPhoneNumberTv'", TextView.class);
        target.idBindPhoneTv = Utils.findRequiredView(source, R.id.id_bind_phone_tv, "field 'idBindPhoneTv'");
        target.idFacebookTv = Utils.findRequiredViewAsType(source, R.id.id_facebook_tv, "field 'idFacebookTv'", TextView.class);
        target.idBindFacebookTv = Utils.findRequiredViewAsType(source, R.id.id_bind_facebook_tv, "field 'idBindFacebookTv'", TextView.class);
        // Each clickable row gets a DebouncingOnClickListener, which drops a click arriving right
        // after another, so one quick double tap does not start the same action twice, for example
        // two password checks.
        view = Utils.findRequiredView(source, R.id.id_setting_test_mico, "method 'onViewClick'");
        viewSettingTestMico = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_setting_test, "method 'onViewClick'");
        viewSettingTest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_setting_language_view, "method 'onViewClick'");
        viewSettingLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_setting_about_view, "method 'onViewClick'");
        viewSettingAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_logout_view, "method 'onViewClick'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_bind_phone_view, "method 'onViewClick'");
        viewBindPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_bind_facebook_view, "method 'onViewClick'");
        viewBindFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // All eight listeners forward to the same onViewClick, which dispatches on the clicked
        // view's id.
        view = Utils.findRequiredView(source, R.id.id_modify_pwd_view, "method 'onViewClick'");
        viewModifyPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        GameUserSettingActivity target = this.target;
        // A second unbind throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's view fields lets the views be released with the layout.
        target.commonToolbar = null;
        target.settingAboutTv = null;
        target.currentLanguageTv = null;
        target.settingTestView = null;
        target.idPhoneNumberTv = null;
        target.idBindPhoneTv = null;
        target.idFacebookTv = null;
        target.idBindFacebookTv = null;

        // Listeners are detached before the references are dropped, because each anonymous
        // listener holds the activity and would otherwise keep it reachable from the views.
        viewSettingTestMico.setOnClickListener(null);
        viewSettingTestMico = null;
        viewSettingTest.setOnClickListener(null);
        viewSettingTest = null;
        viewSettingLanguage.setOnClickListener(null);
        viewSettingLanguage = null;
        viewSettingAbout.setOnClickListener(null);
        viewSettingAbout = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewBindPhone.setOnClickListener(null);
        viewBindPhone = null;
        viewBindFacebook.setOnClickListener(null);
        viewBindFacebook = null;
        viewModifyPwd.setOnClickListener(null);
        viewModifyPwd = null;
    }
}
