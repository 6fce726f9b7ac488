/*
 * Connects the activity's annotated fields and click handlers to views in the inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it in the
 * target. For clickable views it also installs a debouncing listener that calls the matching
 * handler: both nickname views call onInputNickName, and both done views call onFinish. Views that
 * have listeners are also kept here so that unbind can detach them.
 */
package com.lanvalix.md.login.ui;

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

public class MicoSignUpCompleteActivity_ViewBinding implements Unbinder {
  private MicoSignUpCompleteActivity target;

  private View nicknameLayoutView;

  private View nicknameEditView;

  private View signUpDoneView;

  private View avatarFrameView;

  private View signUpDoneFrameView;

  public MicoSignUpCompleteActivity_ViewBinding(final MicoSignUpCompleteActivity target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws when the id is absent from the layout, using the
    // description in its message.
    view = Utils.findRequiredView(source, R.id.id_newaccount_nickname_tl, "field 'id_newaccount_nickname_tl' and method 'onInputNickName'");
    // castView fails with the field description if the view is not of the expected type.
    target.id_newaccount_nickname_tl = Utils.castView(view, R.id.id_newaccount_nickname_tl, "field 'id_newaccount_nickname_tl'", TextInputLayout.class);
    nicknameLayoutView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputNickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_newaccount_nickname_et, "field 'id_newaccount_nickname_et' and method 'onInputNickName'");
    target.id_newaccount_nickname_et = Utils.castView(view, R.id.id_newaccount_nickname_et, "field 'id_newaccount_nickname_et'", EditText.class);
    nicknameEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputNickName();
      }
    });
    target.userAvatarIv = Utils.findRequiredViewAsType(source, R.id.id_user_avatar_iv, "field 'userAvatarIv'", MicoImageView.class);
    view = Utils.findRequiredView(source, R.id.id_sign_up_done, "field 'signUpDone' and method 'onFinish'");
    target.signUpDone = Utils.castView(view, R.id.id_sign_up_done, "field 'signUpDone'", ImageView.class);
    signUpDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    target.id_user_avatar_loading = Utils.findRequiredViewAsType(source, R.id.id_user_avatar_loading, "field 'id_user_avatar_loading'", ProgressBar.class);
    target.cameraCreateIv = Utils.findRequiredViewAsType(source, R.id.id_camera_create, "field 'cameraCreateIv'", ImageView.class);
    target.cameraCreateNoEmpty = Utils.findRequiredViewAsType(source, R.id.id_camera_create_no_empty, "field 'cameraCreateNoEmpty'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.id_scroll_view, "field 'scrollView'", ScrollView.class);
    // Stored as a plain View, so no cast is needed.
    target.redPointView = Utils.findRequiredView(source, R.id.id_new_red_tip_view, "field 'redPointView'");
    // This frame has no field of its own; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.id_profile_fl_avatar, "method 'onAvatarEdit'");
    avatarFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_sign_up_done_fl, "method 'onFinish'");
    signUpDoneFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
  }

  @Override
  public void unbind() {
    MicoSignUpCompleteActivity target = this.target;
    // A second unbind throws, because the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the target's view fields so a destroyed activity's callbacks see null views and skip
    // their work.
    target.id_newaccount_nickname_tl = null;
    target.id_newaccount_nickname_et = null;
    target.userAvatarIv = null;
    target.signUpDone = null;
    target.id_user_avatar_loading = null;
    target.cameraCreateIv = null;
    target.cameraCreateNoEmpty = null;
    target.scrollView = null;
    target.redPointView = null;

    // Detaches listeners so the views no longer hold the target through their click handlers.
    nicknameLayoutView.setOnClickListener(null);
    nicknameLayoutView = null;
    nicknameEditView.setOnClickListener(null);
    nicknameEditView = null;
    signUpDoneView.setOnClickListener(null);
    signUpDoneView = null;
    avatarFrameView.setOnClickListener(null);
    avatarFrameView = null;
    signUpDoneFrameView.setOnClickListener(null);
    signUpDoneFrameView = null;
  }
}
