/*
 * Wires GameCoinActivity's views into its fields by resource id and routes clicks on four views to
 * the activity's onBackIvListener. The constructor runs each lookup through butterknife's Utils,
 * so a view that is missing or has the wrong type fails binding at once instead of leaving a null
 * field. Views that carry a listener are also kept in this object's own fields, because unbind
 * needs them to detach the listeners after the activity's fields are cleared. Call unbind once,
 * after the views are no longer used.
 */
package com.game.pay.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import widget.ui.view.NumberRunningTextView;

public class GameCoinActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private GameCoinActivity target;

  /**
   * Held only so unbind can remove the click listener; the activity keeps its own field for this
   * view.
   */
  private View needHelpTextView;

  private View vipFrameView;

  private View backView;

  private View coinRuleView;

  public GameCoinActivity_ViewBinding(final GameCoinActivity target, View source) {
    this.target = target;

    View view;
    target.coinBgIv = Utils.findRequiredViewAsType(source, R.id.id_coin_bg_iv, "field 'coinBgIv'", ImageView.class);
    target.coinNumTv = Utils.findRequiredViewAsType(source, R.id.id_game_coin_num_tv, "field 'coinNumTv'", NumberRunningTextView.class);
    target.gameCoinIv = Utils.findRequiredView(source, R.id.id_game_coin_iv, "field 'gameCoinIv'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.id_animation_view, "field 'animationView'", FrameLayout.class);
    // One lookup serves both the coinHelperTv field and the click handler, which is why the
    // description names both for the error message.
    view = Utils.findRequiredView(source, R.id.id_need_help_text, "field 'coinHelperTv' and method 'onBackIvListener'");
    target.coinHelperTv = Utils.castView(view, R.id.id_need_help_text, "field 'coinHelperTv'", TextView.class);
    needHelpTextView = view;
    // Debounced listener: repeated taps that arrive before it re-enables are dropped, so a quick
    // burst reaches onBackIvListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIvListener(v);
      }
    });
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.id_vip_img, "field 'vipImg'", ImageView.class);
    target.vipText = Utils.findRequiredViewAsType(source, R.id.id_vip_text, "field 'vipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_vip_frame, "field 'vipFrame' and method 'onBackIvListener'");
    target.vipFrame = Utils.castView(view, R.id.id_vip_frame, "field 'vipFrame'", FrameLayout.class);
    vipFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIvListener(v);
      }
    });
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_recycler_view, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    // The back and rule icons get no activity field; only their listeners are bound, so the view
    // reference lives here alone.
    view = Utils.findRequiredView(source, R.id.id_back_iv, "method 'onBackIvListener'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIvListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_coin_rule_iv, "method 'onBackIvListener'");
    coinRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIvListener(v);
      }
    });
  }

  @Override
  public void unbind() {
    GameCoinActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinBgIv = null;
    target.coinNumTv = null;
    target.gameCoinIv = null;
    target.animationView = null;
    target.coinHelperTv = null;
    target.vipImg = null;
    target.vipText = null;
    target.vipFrame = null;
    target.pullRefreshLayout = null;

    // Listeners are detached before the references are dropped, so the views stop calling into the
    // released activity.
    needHelpTextView.setOnClickListener(null);
    needHelpTextView = null;
    vipFrameView.setOnClickListener(null);
    vipFrameView = null;
    backView.setOnClickListener(null);
    backView = null;
    coinRuleView.setOnClickListener(null);
    coinRuleView = null;
  }
}
