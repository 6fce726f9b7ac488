/*
 * Wires the dialog's ButterKnife-annotated fields and click handler to the views of an inflated
 * layout, and undoes that wiring on unbind. The constructor looks up each view by id, assigns the
 * four view fields, and puts a debouncing click listener on five controls, each forwarding to the
 * dialog's onClick. unbind clears the same references and listeners.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class AccountSecurityTipsDialog_ViewBinding implements Unbinder {
  private AccountSecurityTipsDialog target;

  private View viewRootLayout;

  private View viewReportReasonCancel;

  private View viewBindFacebook;

  private View viewBindPhone;

  private View viewSavePic;

  public AccountSecurityTipsDialog_ViewBinding(AccountSecurityTipsDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.saveContainer = Utils.findRequiredViewAsType(source, R.id.id_save_container, "field 'saveContainer'", FrameLayout.class);
    target.topidValue = Utils.findRequiredViewAsType(source, R.id.id_topid_value, "field 'topidValue'", TextView.class);
    target.passwordValue = Utils.findRequiredViewAsType(source, R.id.id_password_value, "field 'passwordValue'", TextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.id_user_avatar_iv, "field 'avatarIv'", ImageView.class);
    viewRootLayout = Utils.findRequiredView(source, R.id.id_root_layout, "method 'onClick'");
    // The debouncing listener ignores rapid repeated taps, so a double tap does not dismiss or
    // navigate twice.
    viewRootLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewReportReasonCancel = Utils.findRequiredView(source, R.id.id_report_reason_cancel, "method 'onClick'");
    viewReportReasonCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewBindFacebook = Utils.findRequiredView(source, R.id.id_bind_facebook, "method 'onClick'");
    viewBindFacebook.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewBindPhone = Utils.findRequiredView(source, R.id.id_bind_phone, "method 'onClick'");
    viewBindPhone.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewSavePic = Utils.findRequiredView(source, R.id.id_save_pic, "method 'onClick'");
    viewSavePic.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target was cleared by the first. Listeners are removed as well
    // as fields, so the views no longer call into the dialog.
    AccountSecurityTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveContainer = null;
    target.topidValue = null;
    target.passwordValue = null;
    target.avatarIv = null;

    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
    viewReportReasonCancel.setOnClickListener(null);
    viewReportReasonCancel = null;
    viewBindFacebook.setOnClickListener(null);
    viewBindFacebook = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewSavePic.setOnClickListener(null);
    viewSavePic = null;
  }
}
