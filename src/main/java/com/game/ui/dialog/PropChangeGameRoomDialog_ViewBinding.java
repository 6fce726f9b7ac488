/*
 * Wires the views of a PropChangeGameRoomDialog, found under the given source view, into the
 * dialog's fields. Taps on the leave and change text views go to the dialog's onclick through
 * debouncing listeners. The constructor does every lookup at once, and each required lookup throws
 * if its id is absent or has the wrong type. unbind clears the fields and listeners and may run
 * only once.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class PropChangeGameRoomDialog_ViewBinding implements Unbinder {
  private PropChangeGameRoomDialog target;
  /**
   * Kept so unbind can remove the click listener from the same view after the target's field has
   * been nulled.
   */
  private View leaveRoomView;
  private View changeRoomView;

  public PropChangeGameRoomDialog_ViewBinding(PropChangeGameRoomDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_leave_room_tv, "field 'leaveRoomTv' and method 'onclick'");
    target.leaveRoomTv = Utils.castView(view, R.id.id_leave_room_tv, "field 'leaveRoomTv'", TextView.class);
    leaveRoomView = view;
    // ButterKnife's debouncing wrapper ignores taps that arrive right after one it has passed on,
    // so a double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    target.leaveRoomProgress = Utils.findRequiredViewAsType(source, R.id.id_leave_room_progress, "field 'leaveRoomProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.id_change_room_tv, "field 'changeRoomTv' and method 'onclick'");
    target.changeRoomTv = Utils.castView(view, R.id.id_change_room_tv, "field 'changeRoomTv'", TextView.class);
    changeRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    target.changeRoomProgress = Utils.findRequiredViewAsType(source, R.id.id_change_room_progress, "field 'changeRoomProgress'", ProgressBar.class);
    target.returnCoinsTv = Utils.findRequiredViewAsType(source, R.id.id_return_coins, "field 'returnCoinsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PropChangeGameRoomDialog target = this.target;
    // Nulling target first makes a second unbind throw here instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leaveRoomTv = null;
    target.leaveRoomProgress = null;
    target.changeRoomTv = null;
    target.changeRoomProgress = null;
    target.returnCoinsTv = null;

    // Listeners are removed last, through the saved views, because the target's own fields are
    // null by now.
    leaveRoomView.setOnClickListener(null);
    leaveRoomView = null;
    changeRoomView.setOnClickListener(null);
    changeRoomView = null;
  }
}
