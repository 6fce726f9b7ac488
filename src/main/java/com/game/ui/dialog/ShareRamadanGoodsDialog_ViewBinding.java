/*
 * Binds a share dialog to its inflated layout. The constructor looks up nine required views by id
 * and assigns seven of them to the dialog's fields. Five of the views get a debounced click
 * listener that forwards to the dialog's single onClick handler. Those five are also kept here so
 * that unbind can detach their listeners. unbind may run only once: it clears the dialog's view
 * fields, then removes and drops each listener reference.
 */
package com.game.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.game.widget.RamadanGoodsShareView;
import com.lanvalix.image.widget.MicoImageView;

import widget.ui.textview.MicoTextView;

public class ShareRamadanGoodsDialog_ViewBinding implements Unbinder {
  /**
   * Dialog that receives the bindings; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ShareRamadanGoodsDialog target;

  /**
   * Views that carry click listeners, held only so unbind can remove those listeners; the close
   * and root views are held nowhere else.
   */
  private View shareView1Ref;
  private View shareView2Ref;
  private View shareView3Ref;
  private View closeImgRef;
  private View rootLayoutRef;

  public ShareRamadanGoodsDialog_ViewBinding(ShareRamadanGoodsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.dessertShareTipsTv = Utils.findRequiredViewAsType(source, R.id.id_dessert_share_tips_tv, "field 'dessertShareTipsTv'", MicoTextView.class);
    target.coinBalanceTv = Utils.findRequiredViewAsType(source, R.id.id_coin_balance_tv, "field 'coinBalanceTv'", MicoTextView.class);
    target.dessertImg = Utils.findRequiredViewAsType(source, R.id.id_dessert_img, "field 'dessertImg'", MicoImageView.class);
    // The same view is both a field and a click target, so it is looked up once and then cast
    // rather than found twice.
    view = Utils.findRequiredView(source, R.id.id_user_dessert_share_view_1, "field 'RamadanGoodsShareView1' and method 'onClick'");
    target.shareView1 = Utils.castView(view, R.id.id_user_dessert_share_view_1, "field 'RamadanGoodsShareView1'", RamadanGoodsShareView.class);
    shareView1Ref = view;
    // A click that follows right after another handled one is dropped; each accepted click reaches
    // target.onClick with the clicked view passed along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_user_dessert_share_view_2, "field 'RamadanGoodsShareVie2' and method 'onClick'");
    target.shareView2 = Utils.castView(view, R.id.id_user_dessert_share_view_2, "field 'RamadanGoodsShareVie2'", RamadanGoodsShareView.class);
    shareView2Ref = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_user_dessert_share_view_3, "field 'RamadanGoodsShareVie3' and method 'onClick'");
    target.shareView3 = Utils.castView(view, R.id.id_user_dessert_share_view_3, "field 'RamadanGoodsShareVie3'", RamadanGoodsShareView.class);
    shareView3Ref = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.remainingShareTimesTv = Utils.findRequiredViewAsType(source, R.id.id_remaining_share_times_tv, "field 'remainingShareTimesTv'", MicoTextView.class);
    // Click-only views: no dialog field holds the close or root view.
    view = Utils.findRequiredView(source, R.id.id_close_img, "method 'onClick'");
    closeImgRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_root_layout, "method 'onClick'");
    rootLayoutRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShareRamadanGoodsDialog target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dessertShareTipsTv = null;
    target.coinBalanceTv = null;
    target.dessertImg = null;
    target.shareView1 = null;
    target.shareView2 = null;
    target.shareView3 = null;
    target.remainingShareTimesTv = null;

    // Detaching listeners lets go of the anonymous classes, which capture the dialog.
    shareView1Ref.setOnClickListener(null);
    shareView1Ref = null;
    shareView2Ref.setOnClickListener(null);
    shareView2Ref = null;
    shareView3Ref.setOnClickListener(null);
    shareView3Ref = null;
    closeImgRef.setOnClickListener(null);
    closeImgRef = null;
    rootLayoutRef.setOnClickListener(null);
    rootLayoutRef = null;
  }
}
