/*
 * Binds GameTypeSelectTopDialog's fields to views found by id in the inflated source view. The
 * root layout's click is wired to onSelectGame through a debouncing listener. Each lookup is
 * required, so a missing id or a view of the wrong type fails at bind time with the quoted field
 * description. unbind nulls the same eleven fields, removes the root click listener, and throws
 * IllegalStateException if called a second time.
 */
package com.game.ui.dialog.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.main.widget.PullRefreshLayout;

public class GameTypeSelectTopDialog_ViewBinding implements Unbinder {
  private GameTypeSelectTopDialog target;

  /**
   * Kept separately so unbind can still detach the click listener after target.rootView has been
   * nulled.
   */
  private View rootViewRef;

  public GameTypeSelectTopDialog_ViewBinding(GameTypeSelectTopDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_root_layout, "field 'rootView' and method 'onSelectGame'");
    target.rootView = view;
    rootViewRef = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has handled, so rapid
    // taps reach onSelectGame once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectGame(p0);
      }
    });
    // The AsType lookups also cast the view and fail at bind time if the layout holds a different
    // class.
    target.gameSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_game_select_recycler_view, "field 'gameSelectRecyclerView'", PullRefreshLayout.class);
    target.dialogTopImg = Utils.findRequiredViewAsType(source, R.id.id_dialog_top_img, "field 'dialogTopImg'", ImageView.class);
    target.lineGuideShadowView = Utils.findRequiredViewAsType(source, R.id.id_line_guide_shadow_view, "field 'lineGuideShadowView'", RelativeLayout.class);
    target.guideSelectSingleGameLayout = Utils.findRequiredViewAsType(source, R.id.id_select_game_single_layout, "field 'guideSelectSingleGameLayout'", RelativeLayout.class);
    target.guideSelectSingleGameTopView = Utils.findRequiredView(source, R.id.id_guide_select_game_single_top_view, "field 'guideSelectSingleGameTopView'");
    target.guideSelectSingleGameleftView = Utils.findRequiredView(source, R.id.id_guide_select_game_left_view, "field 'guideSelectSingleGameleftView'");
    target.guideSelectSingleGameRightView = Utils.findRequiredView(source, R.id.id_guide_select_game_right_view, "field 'guideSelectSingleGameRightView'");
    target.guideSelectSingleGameBottomView = Utils.findRequiredView(source, R.id.id_single_game_bottom_view, "field 'guideSelectSingleGameBottomView'");
    target.guideSelectSingleGameFingerImage = Utils.findRequiredViewAsType(source, R.id.id_select_game_single_finger_image, "field 'guideSelectSingleGameFingerImage'", MicoImageView.class);
    target.selectGameSingleTapLayout = Utils.findRequiredViewAsType(source, R.id.id_select_game_single_tap_layout, "field 'selectGameSingleTapLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GameTypeSelectTopDialog target = this.target;
    // The target is cleared before the fields, so a second call hits this check instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.gameSelectRecyclerView = null;
    target.dialogTopImg = null;
    target.lineGuideShadowView = null;
    target.guideSelectSingleGameLayout = null;
    target.guideSelectSingleGameTopView = null;
    target.guideSelectSingleGameleftView = null;
    target.guideSelectSingleGameRightView = null;
    target.guideSelectSingleGameBottomView = null;
    target.guideSelectSingleGameFingerImage = null;
    target.selectGameSingleTapLayout = null;

    // Removes the click listener so the root view no longer holds onto the dialog after unbinding.
    rootViewRef.setOnClickListener(null);
    rootViewRef = null;
  }
}
