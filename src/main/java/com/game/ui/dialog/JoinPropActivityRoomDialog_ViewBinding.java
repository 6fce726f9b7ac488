/*
 * Connects JoinPropActivityRoomDialog's fields and click handler to its layout views, and releases
 * them again. The constructor looks up each required view by id, casts it to the field's type and
 * attaches debounced click listeners that send both the confirm and cancel views to onclick.
 * unbind clears the fields and those listeners and may run only once.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class JoinPropActivityRoomDialog_ViewBinding implements Unbinder {
  private JoinPropActivityRoomDialog target;

  private View viewConfirmTv;

  private View viewCancel;

  public JoinPropActivityRoomDialog_ViewBinding(final JoinPropActivityRoomDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description names the field and method
    // bound to it.
    view = Utils.findRequiredView(source, R.id.id_confirm_tv, "field 'confirmTv' and method 'onclick'");
    target.confirmTv = Utils.castView(view, R.id.id_confirm_tv, "field 'confirmTv'", TextView.class);
    viewConfirmTv = view;
    // DebouncingOnClickListener drops a click that arrives right after another handled click, so a
    // double tap calls onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.id_progress_view, "field 'progressBar'", ProgressBar.class);
    target.consumeCoinsTv = Utils.findRequiredViewAsType(source, R.id.id_consume_coins, "field 'consumeCoinsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_cancel, "method 'onclick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    JoinPropActivityRoomDialog target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmTv = null;
    target.progressBar = null;
    target.consumeCoinsTv = null;

    viewConfirmTv.setOnClickListener(null);
    viewConfirmTv = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
