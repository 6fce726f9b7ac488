/*
 * Binds the lantern sprinkle dialog to its layout. The constructor assigns eight required views to
 * the dialog's fields. It attaches a debounced listener, forwarding to the dialog's onclick, to
 * four views: the confirm, lessen and add fields and a cancel view held only here. unbind may run
 * once; it nulls the eight fields, then detaches and drops the four listener references.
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

public class SprinkleLanternFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws IllegalStateException.
   */
  private SprinkleLanternFragment target;

  /**
   * Kept only to remove the click listeners in unbind.
   */
  private View confirmClickRef;
  private View lessenClickRef;
  private View addClickRef;
  private View cancelClickRef;

  public SprinkleLanternFragment_ViewBinding(SprinkleLanternFragment target, View source) {
    this.target = target;

    View view;
    target.lanternNums = Utils.findRequiredViewAsType(source, R.id.id_lantern_nums, "field 'lanternNums'", TextView.class);
    target.inputNumEdit = Utils.findRequiredViewAsType(source, R.id.id_input_lantern_nums, "field 'inputNumEdit'", MicoEditText.class);
    target.needLanternNums = Utils.findRequiredViewAsType(source, R.id.id_need_lantern_nums, "field 'needLanternNums'", TextView.class);
    // The confirm view is both a field and a click target, so it is found once and then cast; a
    // missing view or a wrong type throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.id_confirm, "field 'confirmView' and method 'onclick'");
    target.confirmView = Utils.castView(view, R.id.id_confirm, "field 'confirmView'", TextView.class);
    confirmClickRef = view;
    // Every click goes to the same onclick, which branches on the view id; rapid repeat clicks are
    // dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.progressView = Utils.findRequiredViewAsType(source, R.id.id_progress, "field 'progressView'", ProgressBar.class);
    target.needShowBuy = Utils.findRequiredViewAsType(source, R.id.id_need_show_buy, "field 'needShowBuy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_lessen_layout, "field 'lessenLayout' and method 'onclick'");
    target.lessenLayout = Utils.castView(view, R.id.id_lessen_layout, "field 'lessenLayout'", FrameLayout.class);
    lessenClickRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_add_layout, "field 'addLayout' and method 'onclick'");
    target.addLayout = Utils.castView(view, R.id.id_add_layout, "field 'addLayout'", FrameLayout.class);
    addClickRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // Cancel is click-only, with no field on the dialog.
    view = Utils.findRequiredView(source, R.id.id_cancel, "method 'onclick'");
    cancelClickRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SprinkleLanternFragment target = this.target;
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

    // Removing listeners lets go of the anonymous classes that hold the dialog.
    confirmClickRef.setOnClickListener(null);
    confirmClickRef = null;
    lessenClickRef.setOnClickListener(null);
    lessenClickRef = null;
    addClickRef.setOnClickListener(null);
    addClickRef = null;
    cancelClickRef.setOnClickListener(null);
    cancelClickRef = null;
  }
}
