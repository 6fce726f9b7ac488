/*
 * Butter Knife binding for the two buttons of the filter screens. The constructor finds the close
 * and confirm views in the root and gives them click listeners that call the activity's
 * onCloseFilter and onConfirm. It keeps both views so that unbind can detach those listeners and
 * drop the references.
 */
package com.lanvalix.md.image.select.ui;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class MDImageFilterBaseActivity_ViewBinding implements Unbinder {
  private MDImageFilterBaseActivity target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View closeView;

  private View confirmView;

  public MDImageFilterBaseActivity_ViewBinding(final MDImageFilterBaseActivity target, View source) {
    this.target = target;

    // The two numeric ids of the @OnClick annotations (fixed in social_public.xml).
    View view = Utils.findRequiredView(source, R.id.id_filter_close_iv, "method 'onCloseFilter'");
    closeView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double tap
    // calls onCloseFilter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor's target parameter, so it keeps calling the
        // activity until unbind removes the listener; nulling the field alone would not stop it.
        target.onCloseFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_filter_confirm_tv, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws, because target is null after the first call; subclasses clear their
    // own fields before calling this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
