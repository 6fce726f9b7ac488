/*
 * Binds the activity's views by id into its fields and routes taps on the success overlay to
 * onPresentCoin through a debouncing listener. The findRequired calls fail when a view is missing,
 * and the field name goes into the message. unbind() clears those fields and the listener, and a
 * second call throws IllegalStateException.
 */
package com.game.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.md.main.widget.PullRefreshLayout;

public class RamadanSendCoinActivity_ViewBinding implements Unbinder {
  private RamadanSendCoinActivity target;

  /**
   * Kept here so unbind can still detach the click listener after target.successView is nulled.
   */
  private View successClickView;

  public RamadanSendCoinActivity_ViewBinding(final RamadanSendCoinActivity target, View source) {
    this.target = target;

    View view;
    target.topTitleIv = Utils.findRequiredViewAsType(source, R.id.id_send_coin_top_iv, "field 'topTitleIv'", ImageView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_recycler_view, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    target.presentDescTv = Utils.findRequiredViewAsType(source, R.id.id_present_desc_tv, "field 'presentDescTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_present_coin_success_view, "field 'successView' and method 'onPresentCoin'");
    target.successView = view;
    successClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPresentCoin(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RamadanSendCoinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitleIv = null;
    target.pullRefreshLayout = null;
    target.presentDescTv = null;
    target.successView = null;

    // Detaching the listener stops taps from reaching the target once its bindings are cleared.
    successClickView.setOnClickListener(null);
    successClickView = null;
  }
}
