/*
 * Binds the views of RegisterForSaudiActivity by id and sends clicks on the done button, its frame
 * and the avatar frame to onFinish or onAvatarEdit. Fields are assigned directly on the activity,
 * and each required lookup fails when its id is missing or has the wrong type. unbind nulls every
 * field and removes the three listeners, and a second call throws.
 */
package com.game.ui.loginforsaudi;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.google.android.material.textfield.TextInputLayout;
import com.lanvalix.image.widget.MicoImageView;

import widget.md.view.layout.CommonToolbar;

public class RegisterForSaudiActivity_ViewBinding implements Unbinder {
    private RegisterForSaudiActivity target;

    /**
     * Kept only so unbind can detach the listeners; the done frame and the avatar frame have no
     * field on the activity and are bound here just for their clicks.
     */
    private View viewSignUpDoneFl;
    private View viewProfileFlAvatar;
    private View viewSignUpDone;

    public RegisterForSaudiActivity_ViewBinding(final RegisterForSaudiActivity target, View source) {
        this.target = target;

        View view;
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.id_common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
        target.id_newaccount_nickname_tl = Utils.findRequiredViewAsType(source, R.id.id_newaccount_nickname_tl, "field 'id_newaccount_nickname_tl'", TextInputLayout.class);
        target.id_newaccount_nickname_et = Utils.findRequiredViewAsType(source, R.id.id_newaccount_nickname_et, "field 'id_newaccount_nickname_et'", EditText.class);
        target.userAvatarIv = Utils.findRequiredViewAsType(source, R.id.id_user_avatar_iv, "field 'userAvatarIv'", MicoImageView.class);
        view = Utils.findRequiredView(source, R.id.id_sign_up_done, "field 'signUpDone' and method 'onFinish'");
        target.signUpDone = Utils.castView(view, R.id.id_sign_up_done, "field 'signUpDone'", ImageView.class);
        viewSignUpDone = view;
        // Both done views call onFinish, which adds its own isDebounced check on top of this
        // listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFinish();
            }
        });
        target.id_user_avatar_loading = Utils.findRequiredViewAsType(source, R.id.id_user_avatar_loading, "field 'id_user_avatar_loading'", ProgressBar.class);
        target.cameraCreateIv = Utils.findRequiredViewAsType(source, R.id.id_camera_create, "field 'cameraCreateIv'", ImageView.class);
        target.cameraCreateNoEmpty = Utils.findRequiredViewAsType(source, R.id.id_camera_create_no_empty, "field 'cameraCreateNoEmpty'", ImageView.class);
        target.scroll_1 = Utils.findRequiredViewAsType(source, R.id.scroll_1, "field 'scroll_1'", ScrollView.class);
        // redPointView is a plain View field, so the lookup needs no cast.
        target.redPointView = Utils.findRequiredView(source, R.id.id_new_red_tip_view, "field 'redPointView'");
        view = Utils.findRequiredView(source, R.id.id_profile_fl_avatar, "method 'onAvatarEdit'");
        viewProfileFlAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAvatarEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_sign_up_done_fl, "method 'onFinish'");
        viewSignUpDoneFl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFinish();
            }
        });
    }

    @Override
    public void unbind() {
        RegisterForSaudiActivity target = this.target;
        // target doubles as the bound flag: the first unbind nulls it and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonToolbar = null;
        target.id_newaccount_nickname_tl = null;
        target.id_newaccount_nickname_et = null;
        target.userAvatarIv = null;
        target.signUpDone = null;
        target.id_user_avatar_loading = null;
        target.cameraCreateIv = null;
        target.cameraCreateNoEmpty = null;
        target.scroll_1 = null;
        target.redPointView = null;

        // Clearing the listeners drops the anonymous classes that capture the activity, so the
        // released views no longer point back to it.
        viewSignUpDone.setOnClickListener(null);
        viewSignUpDone = null;
        viewProfileFlAvatar.setOnClickListener(null);
        viewProfileFlAvatar = null;
        viewSignUpDoneFl.setOnClickListener(null);
        viewSignUpDoneFl = null;
    }
}
