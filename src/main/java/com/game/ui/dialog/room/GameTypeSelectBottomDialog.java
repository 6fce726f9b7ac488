/*
 * Declares a bottom dialog that binds a game list container and a set of guide overlay views by
 * id. Its only behaviour is click handling in onSelectGame, which either hides the all-games and
 * single-game guide layers or closes the dialog. The list and the other guide views are only bound
 * here, and no data is loaded into them.
 */
package com.game.ui.dialog.room;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import widget.ui.view.utils.ViewVisibleUtils;
import com.lanvalix.md.base.ui.MDLayoutDialogFragment;
import com.lanvalix.md.main.widget.PullRefreshLayout;

public class GameTypeSelectBottomDialog extends MDLayoutDialogFragment {

    @BindView(R.id.id_game_select_recycler_view)
    PullRefreshLayout gameSelectRecyclerView;
    @BindView(R.id.id_black_bottom_view)
    View blackBottomView;
    @BindView(R.id.id_confirm_view)
    View createFriendRoomView;
    @BindView(R.id.id_select_guide_click_view)
    View getGuideTipClickView;
    @BindView(R.id.id_guide_select_game_all_view)
    View guideGameSelectAllView;
    @BindView(R.id.id_guide_select_game_left_view)
    View guideGameLeftView;
    @BindView(R.id.id_guide_select_game_right_view)
    View guideGameRightView;
    @BindView(R.id.id_guide_select_game_center_view)
    View guideGameCenterView;
    @BindView(R.id.id_guide_select_game_single_view)
    View guideGameSelectSingleView;
    @BindView(R.id.id_game_select_close_view)
    View dialogCloseView;
    @BindView(R.id.id_guide_select_game_type_tv)
    TextView guideSelectGameTypeTv;
    @BindView(R.id.id_root_layout)
    View rootView;
    @BindView(R.id.id_game_guide_tip_close_view)
    View gameGuideTipCloseView;
    @BindView(R.id.id_game_guide_tip_big_view)
    View gameGuideBigView;
    @BindView(R.id.id_shadow_view)
    View shadowView;
    @BindView(R.id.id_guide_small_iv)
    View guideSmallIv;
    @BindView(R.id.id_guide_small_tv)
    TextView guideSmallTv;
    @BindView(R.id.id_game_guide_tip_single_big_view)
    View guideGameSelectGuideBigView;
    @BindView(R.id.id_game_guide_tip_single_big_arrow_view)
    View guideTipSingleBigArrowView;
    @BindView(R.id.id_game_guide_tip_single_big_tv)
    TextView guideTipSingleBigTv;
    @BindView(R.id.id_guide_single_small_iv)
    View guideSingleSmallIv;
    @BindView(R.id.id_guide_single_small_tv)
    TextView guideSingleSmallTv;

    /**
     * A single handler serves the root layout and several views given by raw resource ids, so the
     * id check below decides between the two branches.
     */
    @OnClick({2131297064, R.id.id_root_layout, 2131297650, 2131296970, 2131296751})
    public void onSelectGame(View v){
        // The guide click view only hides the guide; every other view closes the dialog.
        if (v.getId() == R.id.id_select_guide_click_view) {
            // Passing false hides both guide layers in one call while the dialog itself stays
            // open.
            ViewVisibleUtils.setVisibleGone(false, guideGameSelectAllView, guideGameSelectSingleView);
        } else {
            dismiss();
        }
    }
}
