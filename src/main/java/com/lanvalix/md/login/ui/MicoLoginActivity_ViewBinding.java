/*
 * Binds the login activity's views in the ButterKnife style. The constructor finds each required
 * view under the given root, stores it in the activity's fields, and routes clicks from five views
 * to onViewClick through debouncing listeners. It keeps its own references to those clickable
 * views so that unbind can remove their listeners after clearing the activity's fields.
 */
package com.lanvalix.md.login.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

import widget.ui.view.LoginFriendNumberRunningView;

public class MicoLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MicoLoginActivity target;

  /**
   * Clickable views held so unbind can remove their listeners; id_login_bg and id_copy_log have no
   * field in the activity.
   */
  private View loginBgView;

  private View loginInView;

  private View copyLogView;

  private View changeIpView;

  private View registerView;

  /**
   * findRequiredView throws IllegalStateException when an id is missing from the layout, and its
   * message names the field or method given here. castView and findRequiredViewAsType also fail on
   * a view of the wrong type.
   */
  public MicoLoginActivity_ViewBinding(final MicoLoginActivity target, View view) {
    this.target = target;

    View changeIpView = Utils.findRequiredView(view, R.id.id_login_change_ip_tv, "field 'id_login_change_ip_tv' and method 'onViewClick'");
    target.id_login_change_ip_tv = changeIpView;
    this.changeIpView = changeIpView;
    // The DebouncingOnClickListener base suppresses repeat clicks in quick succession before
    // calling doClick, which passes the clicked view on to onViewClick.
    changeIpView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.termsTv = Utils.findRequiredViewAsType(view, R.id.id_login_terms_tv, "field 'termsTv'", TextView.class);
    target.loginContainerForSa = Utils.findRequiredViewAsType(view, R.id.id_login_container_sa, "field 'loginContainerForSa'", LinearLayout.class);
    View loginInView = Utils.findRequiredView(view, R.id.id_login_in, "field 'loginIn' and method 'onViewClick'");
    target.loginIn = Utils.castView(loginInView, R.id.id_login_in, "field 'loginIn'", TextView.class);
    this.loginInView = loginInView;
    loginInView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.friendNumFrame = Utils.findRequiredViewAsType(view, R.id.id_friend_num_frame, "field 'friendNumFrame'", FrameLayout.class);
    target.peopleTitleText = Utils.findRequiredViewAsType(view, R.id.id_people_title_text, "field 'peopleTitleText'", TextView.class);
    target.friendNumTv = Utils.findRequiredViewAsType(view, R.id.id_friend_num_tv, "field 'friendNumTv'", LoginFriendNumberRunningView.class);
    View registerView = Utils.findRequiredView(view, R.id.id_register, "field 'registerLayout' and method 'onViewClick'");
    target.registerLayout = Utils.castView(registerView, R.id.id_register, "field 'registerLayout'", RelativeLayout.class);
    this.registerView = registerView;
    registerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.loginContentLinear = Utils.findRequiredViewAsType(view, R.id.id_login_content_linear, "field 'loginContentLinear'", LinearLayout.class);
    // These two views are looked up only to attach the click handler.
    View copyLogView = Utils.findRequiredView(view, R.id.id_copy_log, "method 'onViewClick'");
    this.copyLogView = copyLogView;
    copyLogView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    View loginBgView = Utils.findRequiredView(view, R.id.id_login_bg, "method 'onViewClick'");
    this.loginBgView = loginBgView;
    loginBgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  /**
   * Clears target first, so a second call throws. It then nulls every view field and removes the
   * five listeners, because each listener captures the activity through target.
   */
  @Override
  public void unbind() {
    MicoLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_login_change_ip_tv = null;
    target.termsTv = null;
    target.loginContainerForSa = null;
    target.loginIn = null;
    target.friendNumFrame = null;
    target.peopleTitleText = null;
    target.friendNumTv = null;
    target.registerLayout = null;
    target.loginContentLinear = null;

    changeIpView.setOnClickListener(null);
    changeIpView = null;
    loginInView.setOnClickListener(null);
    loginInView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    copyLogView.setOnClickListener(null);
    copyLogView = null;
    loginBgView.setOnClickListener(null);
    loginBgView = null;
  }
}
