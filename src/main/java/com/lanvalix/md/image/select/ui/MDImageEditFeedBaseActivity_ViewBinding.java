/*
 * Wires the edit screen's pager and confirm button fields and attaches debounced click handlers
 * for confirm, rotate and crop. The clicked views are kept so unbind can detach their listeners.
 */
package com.lanvalix.md.image.select.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class MDImageEditFeedBaseActivity_ViewBinding implements Unbinder {
  private MDImageEditFeedBaseActivity target;

  private View confirmView;

  private View rotateView;

  private View cropView;

  public MDImageEditFeedBaseActivity_ViewBinding(final MDImageEditFeedBaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is absent, or has the wrong
    // type, so a mismatched layout fails here rather than at click time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_vp, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.id_ok_rl, "field 'confirmBtn' and method 'onConfirm'");
    target.confirmBtn = view;
    confirmView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled. This keeps a double tap on confirm from calling onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rotate_fl, "method 'onRotateItem'");
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_crop_fl, "method 'onCropItem'");
    cropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropItem();
      }
    });
  }

  @Override
  public void unbind() {
    MDImageEditFeedBaseActivity target = this.target;
    // Calling unbind twice throws; the first call nulls the target's fields and detaches all three
    // click listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.confirmBtn = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    rotateView.setOnClickListener(null);
    rotateView = null;
    cropView.setOnClickListener(null);
    cropView = null;
  }
}
