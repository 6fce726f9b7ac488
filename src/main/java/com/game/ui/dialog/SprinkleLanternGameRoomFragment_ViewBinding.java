/*
 * Connects a SprinkleLanternGameRoomFragment to its inflated layout. The constructor looks up each
 * required view inside the source view and stores it in the fragment's fields. Clicks on the
 * confirm, lessen, add and cancel views all go to the fragment's single onclick method through
 * debouncing listeners. The four clickable views are also kept here so that unbind can detach
 * their listeners. unbind is meant to run once after the constructor; it nulls the fragment's view
 * fields and removes every listener, so the fragment no longer holds the view tree.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

import widget.ui.textview.MicoEditText;

public class SprinkleLanternGameRoomFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private SprinkleLanternGameRoomFragment target;

  /**
   * The clickable views are kept in their own fields because the cancel view has no matching
   * fragment field, and unbind needs all four to remove their listeners.
   */
  private View confirmClickView;

  private View lessenClickView;

  private View addClickView;

  private View cancelClickView;

  public SprinkleLanternGameRoomFragment_ViewBinding(final SprinkleLanternGameRoomFragment target,
      View source) {
    this.target = target;

    View view;
    target.lanternNums = Utils.findRequiredViewAsType(source, R.id.id_lantern_nums, "field 'lanternNums'", TextView.class);
    target.inputNumEdit = Utils.findRequiredViewAsType(source, R.id.id_input_lantern_nums, "field 'inputNumEdit'", MicoEditText.class);
    target.needLanternNums = Utils.findRequiredViewAsType(source, R.id.id_need_lantern_nums, "field 'needLanternNums'", TextView.class);
    // The view is looked up as a plain View first, so the same reference can be cast into the
    // fragment field and also given the click listener; the description string becomes part of the
    // exception text if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.id_confirm, "field 'confirmView' and method 'onclick'");
    target.confirmView = Utils.castView(view, R.id.id_confirm, "field 'confirmView'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.progressView = Utils.findRequiredViewAsType(source, R.id.id_progress, "field 'progressView'", ProgressBar.class);
    target.needShowBuy = Utils.findRequiredViewAsType(source, R.id.id_need_show_buy, "field 'needShowBuy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_lessen_layout, "field 'lessenLayout' and method 'onclick'");
    target.lessenLayout = Utils.castView(view, R.id.id_lessen_layout, "field 'lessenLayout'", FrameLayout.class);
    lessenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_add_layout, "field 'addLayout' and method 'onclick'");
    target.addLayout = Utils.castView(view, R.id.id_add_layout, "field 'addLayout'", FrameLayout.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Only a listener is attached here; the fragment gets no field for the cancel view.
    view = Utils.findRequiredView(source, R.id.id_cancel, "method 'onclick'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SprinkleLanternGameRoomFragment target = this.target;
    // A second unbind call throws instead of passing silently, because the fields were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lanternNums = null;
    target.inputNumEdit = null;
    target.needLanternNums = null;
    target.confirmView = null;
    target.progressView = null;
    target.needShowBuy = null;
    target.lessenLayout = null;
    target.addLayout = null;

    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    lessenClickView.setOnClickListener(null);
    lessenClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
