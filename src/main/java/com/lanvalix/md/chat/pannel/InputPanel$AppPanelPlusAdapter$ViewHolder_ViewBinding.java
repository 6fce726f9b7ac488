/*
 * Wires the four child views of an AppPanelPlusAdapter item into its ViewHolder and later clears
 * them. The constructor looks each view up by id in the inflated item layout, checking the type
 * for the icon and text views. unbind nulls the same four fields so the holder no longer refers to
 * those views.
 */
package com.lanvalix.md.chat.pannel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class InputPanel$AppPanelPlusAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InputPanel.AppPanelPlusAdapter.ViewHolder target;

  public InputPanel$AppPanelPlusAdapter$ViewHolder_ViewBinding(
      InputPanel.AppPanelPlusAdapter.ViewHolder target, View source) {
    this.target = target;

    target.gameIconClickView = Utils.findRequiredView(source, R.id.id_game_icon_click_view, "field 'gameIconClickView'");
    target.extendDescTv = Utils.findRequiredViewAsType(source, R.id.id_game_name_tv, "field 'extendDescTv'", TextView.class);
    target.extendIconIv = Utils.findRequiredViewAsType(source, R.id.id_game_icon_iv, "field 'extendIconIv'", ImageView.class);
    target.redTipView = Utils.findRequiredView(source, R.id.id_red_tip_view, "field 'redTipView'");
  }

  @Override
  public void unbind() {
    InputPanel.AppPanelPlusAdapter.ViewHolder target = this.target;
    // Once the first unbind has nulled the target, any later unbind call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameIconClickView = null;
    target.extendDescTv = null;
    target.extendIconIv = null;
    target.redTipView = null;
  }
}
