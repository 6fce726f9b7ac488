/*
 * Wires each view field of GameRoomPropLayout to the child with the matching resource ID under a
 * source view, and clears those fields again in unbind. The constructor resolves all nineteen
 * fields at once, so a layout that lacks any of the IDs fails before the target can use a
 * half-bound set. unbind nulls the same nineteen fields and may run only once.
 */
package com.game.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class GameRoomPropLayout_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null left after unbind is how a repeated unbind
   * is detected.
   */
  private GameRoomPropLayout target;

  /**
   * Searches the target's own children, for a target that has inflated its layout into itself.
   */
  public GameRoomPropLayout_ViewBinding(GameRoomPropLayout target) {
    this(target, target);
  }

  /**
   * Each lookup below is required: a child that is missing, or not of the given class, fails
   * construction with an error naming the field from the quoted description.
   */
  public GameRoomPropLayout_ViewBinding(GameRoomPropLayout target, View source) {
    this.target = target;

    // Plain lookups like this one keep the View type, while the AsType lookups also cast the child
    // to the field's class.
    target.bottomPropBgView = Utils.findRequiredView(source, R.id.id_bottom_prop_bg_view, "field 'bottomPropBgView'");
    target.bottomPropContentView = Utils.findRequiredView(source, R.id.id_bottom_prop_content_view, "field 'bottomPropContentView'");
    target.propRewardCoinRelative = Utils.findRequiredViewAsType(source, R.id.id_prop_coin_relative, "field 'propRewardCoinRelative'", RelativeLayout.class);
    target.propRewardCoinsText = Utils.findRequiredViewAsType(source, R.id.id_prop_coin_text, "field 'propRewardCoinsText'", IncreaseTextView.class);
    target.addCoinsAnimLayout = Utils.findRequiredViewAsType(source, R.id.id_add_anim_layout, "field 'addCoinsAnimLayout'", LinearLayout.class);
    target.propCoinMask = Utils.findRequiredView(source, R.id.id_prop_coin_mask, "field 'propCoinMask'");
    target.gamePropFrame = Utils.findRequiredViewAsType(source, R.id.id_prop_frame, "field 'gamePropFrame'", FrameLayout.class);
    target.propAddHpView = Utils.findRequiredViewAsType(source, R.id.id_prop_add_hp_view, "field 'propAddHpView'", PropView.class);
    target.propEliminateColView = Utils.findRequiredViewAsType(source, R.id.id_prop_eliminate_col_view, "field 'propEliminateColView'", PropView.class);
    target.propEliminateCubeView = Utils.findRequiredViewAsType(source, R.id.id_prop_eliminate_cube_view, "field 'propEliminateCubeView'", PropView.class);
    target.propMaskLayer = Utils.findRequiredView(source, R.id.prop_mask_layer, "field 'propMaskLayer'");
    target.propSelectLayer = Utils.findRequiredViewAsType(source, R.id.prop_select_layer, "field 'propSelectLayer'", LinearLayout.class);
    target.selectPropAddHp = Utils.findRequiredViewAsType(source, R.id.id_prop_add_hp_correct, "field 'selectPropAddHp'", FrameLayout.class);
    target.selectPropEliminateCol = Utils.findRequiredViewAsType(source, R.id.id_prop_eliminate_col_correct, "field 'selectPropEliminateCol'", FrameLayout.class);
    target.selectPropEliminateCube = Utils.findRequiredViewAsType(source, R.id.id_prop_eliminate_cube_correct, "field 'selectPropEliminateCube'", FrameLayout.class);
    target.propGameUserFrame = Utils.findRequiredViewAsType(source, R.id.id_prop_game_user_Frame, "field 'propGameUserFrame'", FrameLayout.class);
    target.gamePropRoomUserLayout = Utils.findRequiredViewAsType(source, R.id.id_prop_game_user_view, "field 'gamePropRoomUserLayout'", GameRoomUserLayout.class);
    target.propMicUpView = Utils.findRequiredViewAsType(source, R.id.id_prop_mic_up_view, "field 'propMicUpView'", GameMicLayout.class);
    target.selectSweetTipsImg = Utils.findRequiredViewAsType(source, R.id.id_select_sweet_tips_img, "field 'selectSweetTipsImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameRoomPropLayout target = this.target;
    // A second unbind is refused rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so the guard above trips on every later call.
    this.target = null;

    // Nulling each bound field lets the target, which can outlive its views, stop holding them;
    // the target must not read these fields after unbind.
    target.bottomPropBgView = null;
    target.bottomPropContentView = null;
    target.propRewardCoinRelative = null;
    target.propRewardCoinsText = null;
    target.addCoinsAnimLayout = null;
    target.propCoinMask = null;
    target.gamePropFrame = null;
    target.propAddHpView = null;
    target.propEliminateColView = null;
    target.propEliminateCubeView = null;
    target.propMaskLayer = null;
    target.propSelectLayer = null;
    target.selectPropAddHp = null;
    target.selectPropEliminateCol = null;
    target.selectPropEliminateCube = null;
    target.propGameUserFrame = null;
    target.gamePropRoomUserLayout = null;
    target.propMicUpView = null;
    target.selectSweetTipsImg = null;
  }
}
