/*
 * Connects a VipDetailActivity's fields to views found under a given root view, and sends clicks
 * on eight of those views to the activity's onclick method. unbind later undoes both. The
 * constructor looks up each view by resource id through ButterKnife's Utils. Utils throws if a
 * required view is missing or has the wrong type, and puts the quoted description in the message.
 * Every view that gets a click listener is also kept in a field of this object. That lets unbind
 * detach the listener, including on the three views the activity has no field for. unbind may run
 * once; a second call throws IllegalStateException.
 */
package com.game.ui.vip;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.game.widget.SlideListenerScrollView;
import com.lanvalix.image.widget.MicoImageView;

import widget.md.view.layout.CommonToolbar;

public class VipDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which marks the bindings as cleared.
   */
  private VipDetailActivity target;

  /**
   * Each View field below keeps a view whose click listener is set in the constructor, so unbind
   * can remove that listener again.
   */
  private View viewNextVip;

  private View viewNextVipNeedMoney;

  private View viewDropImg;

  private View viewVipRuleClick1;

  private View viewVipRuleClick2;

  private View viewVip0RuleClick;

  private View viewVipRuleImg;

  private View viewVipRuleClick;

  /**
   * Lookups run in order against source. If one fails, the exception stops binding partway, and
   * the activity fields assigned before it stay set.
   */
  public VipDetailActivity_ViewBinding(final VipDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View, which suits fields that need no narrower type.
    // findRequiredViewAsType also casts to the given class.
    target.viplinear = Utils.findRequiredView(source, R.id.id_vip_linear, "field 'viplinear'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.id_scroll_view, "field 'scrollView'", SlideListenerScrollView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.id_common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
    target.vipBg = Utils.findRequiredView(source, R.id.id_vip_bg, "field 'vipBg'");
    target.headerIv = Utils.findRequiredViewAsType(source, R.id.id_header_iv, "field 'headerIv'", MicoImageView.class);
    target.whiteRing = Utils.findRequiredView(source, R.id.id_white_ring, "field 'whiteRing'");
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.id_vip_img, "field 'vipImg'", ImageView.class);
    target.bigVipCardImg = Utils.findRequiredViewAsType(source, R.id.id_big_vip_card_img, "field 'bigVipCardImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.id_name_text, "field 'nameTv'", TextView.class);
    target.vipCardImg = Utils.findRequiredViewAsType(source, R.id.id_vip_card_img, "field 'vipCardImg'", ImageView.class);
    target.vipvalidTipsTv = Utils.findRequiredViewAsType(source, R.id.id_vip_valid_tips, "field 'vipvalidTipsTv'", TextView.class);
    target.nextVipTips = Utils.findRequiredViewAsType(source, R.id.id_next_vip_tips, "field 'nextVipTips'", TextView.class);
    // The view is found first and cast separately because the same object serves as the typed
    // field and as the holder of the click listener. The description names both the field and the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.id_next_vip, "field 'nextVip' and method 'onclick'");
    target.nextVip = Utils.castView(view, R.id.id_next_vip, "field 'nextVip'", TextView.class);
    viewNextVip = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so one double tap does
    // not reach onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the clicked view through unchanged, so onclick has to tell the
        // eight sources apart by the view's id.
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_next_vip_need_money, "field 'nextVipNeedMoney' and method 'onclick'");
    target.nextVipNeedMoney = Utils.castView(view, R.id.id_next_vip_need_money, "field 'nextVipNeedMoney'", TextView.class);
    viewNextVipNeedMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_drop_img, "field 'dropImg' and method 'onclick'");
    target.dropImg = Utils.castView(view, R.id.id_drop_img, "field 'dropImg'", ImageView.class);
    viewDropImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.vip1_6Linear = Utils.findRequiredViewAsType(source, R.id.id_vip1_6_linear, "field 'vip1_6Linear'", LinearLayout.class);
    target.vip7Linear = Utils.findRequiredViewAsType(source, R.id.id_vip7_linear, "field 'vip7Linear'", LinearLayout.class);
    target.nextVipRelative = Utils.findRequiredViewAsType(source, R.id.id_next_vip_relative, "field 'nextVipRelative'", RelativeLayout.class);
    target.nextVipRelativeBgView = Utils.findRequiredView(source, R.id.id_next_vip_relative_bg_view, "field 'nextVipRelativeBgView'");
    target.nextVipLevelImg = Utils.findRequiredViewAsType(source, R.id.id_next_vip_level_img, "field 'nextVipLevelImg'", ImageView.class);
    target.vipHeadRing = Utils.findRequiredViewAsType(source, R.id.id_vip_head_ring, "field 'vipHeadRing'", ImageView.class);
    target.vipFlagImg = Utils.findRequiredViewAsType(source, R.id.id_vip_flag, "field 'vipFlagImg'", ImageView.class);
    target.vipRuleArrowView = Utils.findRequiredViewAsType(source, R.id.id_vip_rule_arrow_view, "field 'vipRuleArrowView'", ImageView.class);
    target.vipRuleLinear = Utils.findRequiredViewAsType(source, R.id.id_vip_rule_linear, "field 'vipRuleLinear'", LinearLayout.class);
    // These rule areas are stored as plain View, so no castView step is needed.
    view = Utils.findRequiredView(source, R.id.id_vip_rule_click_1_view, "field 'vipRuleBg1View' and method 'onclick'");
    target.vipRuleBg1View = view;
    viewVipRuleClick1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_vip_rule_click_2_view, "field 'vipRuleBg2View' and method 'onclick'");
    target.vipRuleBg2View = view;
    viewVipRuleClick2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.vip1_7Frame = Utils.findRequiredViewAsType(source, R.id.id_vip1_7_bg_frame, "field 'vip1_7Frame'", FrameLayout.class);
    target.vip0Frame = Utils.findRequiredViewAsType(source, R.id.id_vip0_bg_frame, "field 'vip0Frame'", FrameLayout.class);
    target.vip0HeaderIv = Utils.findRequiredViewAsType(source, R.id.id_vip0_header_iv, "field 'vip0HeaderIv'", MicoImageView.class);
    target.vip0NameText = Utils.findRequiredViewAsType(source, R.id.id_vip0_name_text, "field 'vip0NameText'", TextView.class);
    target.vipRedNameTv = Utils.findRequiredViewAsType(source, R.id.id_vip_red_name_tv, "field 'vipRedNameTv'", TextView.class);
    target.nextVipTipsLinear = Utils.findRequiredViewAsType(source, R.id.id_next_vip_tips_linear, "field 'nextVipTipsLinear'", LinearLayout.class);
    // Bound only for the click. The activity has no field for this view, so this binding's own
    // field is the sole reference unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.id_vip_rule_img, "method 'onclick'");
    viewVipRuleImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_vip_rule_click_view, "method 'onclick'");
    viewVipRuleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_vip0_rule_click_view, "method 'onclick'");
    viewVip0RuleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VipDetailActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown so any later call hits the guard above.
    this.target = null;

    // Drops the activity's references to every view bound in the constructor, so the activity no
    // longer holds the view tree.
    target.viplinear = null;
    target.scrollView = null;
    target.commonToolbar = null;
    target.vipBg = null;
    target.headerIv = null;
    target.whiteRing = null;
    target.vipImg = null;
    target.bigVipCardImg = null;
    target.nameTv = null;
    target.vipCardImg = null;
    target.vipvalidTipsTv = null;
    target.nextVipTips = null;
    target.nextVip = null;
    target.nextVipNeedMoney = null;
    target.dropImg = null;
    target.vip1_6Linear = null;
    target.vip7Linear = null;
    target.nextVipRelative = null;
    target.nextVipRelativeBgView = null;
    target.nextVipLevelImg = null;
    target.vipHeadRing = null;
    target.vipFlagImg = null;
    target.vipRuleArrowView = null;
    target.vipRuleLinear = null;
    target.vipRuleBg1View = null;
    target.vipRuleBg2View = null;
    target.vip1_7Frame = null;
    target.vip0Frame = null;
    target.vip0HeaderIv = null;
    target.vip0NameText = null;
    target.vipRedNameTv = null;
    target.nextVipTipsLinear = null;

    // The anonymous listeners capture the activity through the final target parameter. Removing
    // them stops these views from keeping the activity reachable; the fields are then nulled as
    // well.
    viewNextVip.setOnClickListener(null);
    viewNextVip = null;
    viewNextVipNeedMoney.setOnClickListener(null);
    viewNextVipNeedMoney = null;
    viewDropImg.setOnClickListener(null);
    viewDropImg = null;
    viewVipRuleClick1.setOnClickListener(null);
    viewVipRuleClick1 = null;
    viewVipRuleClick2.setOnClickListener(null);
    viewVipRuleClick2 = null;
    viewVipRuleImg.setOnClickListener(null);
    viewVipRuleImg = null;
    viewVipRuleClick.setOnClickListener(null);
    viewVipRuleClick = null;
    viewVip0RuleClick.setOnClickListener(null);
    viewVip0RuleClick = null;
  }
}
