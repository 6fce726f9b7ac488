/*
 * Binds the three annotated fields of GameRoomPropLotteryLayout to their children under a source
 * view and nulls them again in unbind. A child that is missing or of the wrong class fails the
 * constructor with an error naming the field.
 */
package com.game.widget;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

public class GameRoomPropLotteryLayout_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; the null left afterwards makes a second unbind throw.
   */
  private GameRoomPropLotteryLayout target;

  /**
   * Uses the target as its own search root.
   */
  public GameRoomPropLotteryLayout_ViewBinding(GameRoomPropLotteryLayout target) {
    this(target, target);
  }

  public GameRoomPropLotteryLayout_ViewBinding(GameRoomPropLotteryLayout target, View source) {
    this.target = target;

    target.propLotteryLayout = Utils.findRequiredViewAsType(source, R.id.id_prop_lottery_layout, "field 'propLotteryLayout'", PropLotteryLayout.class);
    target.propLotteryFrame = Utils.findRequiredViewAsType(source, R.id.id_prop_lottery_frame, "field 'propLotteryFrame'", FrameLayout.class);
    target.propLotteryImg = Utils.findRequiredViewAsType(source, R.id.id_prop_lottery_img, "field 'propLotteryImg'", MicoImageView.class);
  }

  @Override
  public void unbind() {
    GameRoomPropLotteryLayout target = this.target;
    // Refuses a repeated unbind instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the target's three getters return null.
    target.propLotteryLayout = null;
    target.propLotteryFrame = null;
    target.propLotteryImg = null;
  }
}
