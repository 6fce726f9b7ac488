/*
 * Binds the views of Register2ForSaudiActivity by id, sends clicks on its three clickable views to
 * its onclick method, and undoes all of this in unbind. The constructor assigns the activity's
 * package-visible fields directly, and the Utils lookups fail when an id is absent or of the wrong
 * type. References to the clickable views are kept here so unbind can clear their listeners after
 * the fields are nulled.
 */
package com.game.ui.loginforsaudi;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

import widget.md.view.layout.CommonToolbar;

public class Register2ForSaudiActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value means the bindings are already
     * released.
     */
    private Register2ForSaudiActivity target;

    private View viewSignUpDone;
    private View viewSignUpDoneFl;
    private View viewPasswordShowIv;

    public Register2ForSaudiActivity_ViewBinding(final Register2ForSaudiActivity target, View source) {
        this.target = target;

        View view;
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.id_common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
        target.avatatIv = Utils.findRequiredViewAsType(source, R.id.id_user_avatar_iv, "field 'avatatIv'", MicoImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.id_name_tv, "field 'nameTv'", TextView.class);
        target.toptopIdTv = Utils.findRequiredViewAsType(source, R.id.id_toptop_id, "field 'toptopIdTv'", TextView.class);
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.id_password_et, "field 'passwordEt'", EditText.class);
        // Clickable views are found with findRequiredView and then cast, so the same View can be
        // stored on the activity and also kept here for removing its listener later.
        view = Utils.findRequiredView(source, R.id.id_phone_verification_password_show_iv, "field 'passwordShowIv' and method 'onclick'");
        target.passwordShowIv = Utils.castView(view, R.id.id_phone_verification_password_show_iv, "field 'passwordShowIv'", ImageView.class);
        viewPasswordShowIv = view;
        // The listener forwards the clicked view, which lets onclick switch on its id; the same
        // pattern repeats for both done views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclick(clicked);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.id_scroll_view, "field 'scrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.id_sign_up_done_fl, "field 'signUpDoneFl' and method 'onclick'");
        target.signUpDoneFl = Utils.castView(view, R.id.id_sign_up_done_fl, "field 'signUpDoneFl'", FrameLayout.class);
        viewSignUpDoneFl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_sign_up_done, "field 'signUpDone' and method 'onclick'");
        target.signUpDone = Utils.castView(view, R.id.id_sign_up_done, "field 'signUpDone'", ImageView.class);
        viewSignUpDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclick(clicked);
            }
        });
        target.errorTips = Utils.findRequiredViewAsType(source, R.id.id_error_tips, "field 'errorTips'", TextView.class);
    }

    @Override
    public void unbind() {
        Register2ForSaudiActivity target = this.target;
        // Because the first call nulls target, a second unbind throws instead of silently running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonToolbar = null;
        target.avatatIv = null;
        target.nameTv = null;
        target.toptopIdTv = null;
        target.passwordEt = null;
        target.passwordShowIv = null;
        target.scrollView = null;
        target.signUpDoneFl = null;
        target.signUpDone = null;
        target.errorTips = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // views no longer hold a reference back to it.
        viewPasswordShowIv.setOnClickListener(null);
        viewPasswordShowIv = null;
        viewSignUpDoneFl.setOnClickListener(null);
        viewSignUpDoneFl = null;
        viewSignUpDone.setOnClickListener(null);
        viewSignUpDone = null;
    }
}
