/*
 * Lists every rank entry as an inflated row inside one scrollable container. The first three
 * positions get medal icons and later positions get a number; a row whose score equals the
 * previous row's shows neither. newInstance copies the list into a field, bindViews builds all
 * rows in list order, and it then posts a height check after layout. That check may shrink the
 * scroll view when the dialog is taller than the screen.
 */
package com.game.ui.dialog.room;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.room.GameRank;
import com.game.model.user.GameUserInfo;
import com.game.ui.util.ViewStubUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameResultRankWithDrawDialogFragment extends BaseGameResultDialogFragment {
    @BindView(R.id.id_user_rank_container_view)
    ViewGroup userRankContainerView;
    @BindView(R.id.id_scroll_layout)
    ScrollView scrollView;
    @BindView(R.id.id_game_result_dialog_close)
    FrameLayout closeFrame;
    @BindView(R.id.id_frame_container)
    FrameLayout frameContainer;

    private List<GameRank> rankList;

    /**
     * The list is kept in a field, not the argument bundle, so bindViews depends on this factory
     * or setRankList having run first.
     */
    public static GameResultRankWithDrawDialogFragment newInstance(List<GameRank> gameRankList) {
        GameResultRankWithDrawDialogFragment gameResultRankWithDrawDialogFragment = new GameResultRankWithDrawDialogFragment();
        gameResultRankWithDrawDialogFragment.setRankList(gameRankList);
        return gameResultRankWithDrawDialogFragment;
    }

    // Shrinks the scroll area when the dialog does not fit on the screen.
    private void updateScrollHeight() {
        int frameHeight = frameContainer.getHeight() + closeFrame.getHeight();
        if (ResUtils.getScreenHeight() < frameHeight + ResUtils.dpToPx(50.0F)) {
            // Subtracts 139dp of fixed margins. With 3px per dp that is 417px, so a 1920px screen
            // with a 150px close frame gives a 1920 - 150 - 417 = 1353px scroll view.
            int height = ResUtils.getScreenHeight() - closeFrame.getHeight() - ResUtils.dpToPx(85.0F) -
                    ResUtils.dpToPx(54.0F);
            // The cast requires the scroll view's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = height;
            scrollView.setLayoutParams(params);
        }
    }


    /**
     * Tapping the close button or the root layout both dismiss the dialog.
     */
    @OnClick({R.id.id_game_result_dialog_close, R.id.id_layout_root_view})
    public void onViewClick() {
        dismiss();
    }

    public void setRankList(List<GameRank> list) {
        // Copies the caller's list, so later changes to it do not affect the rows. A null list
        // makes addAll throw.
        this.rankList = new ArrayList<>();
        this.rankList.addAll(list);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        int size = rankList.size();
        LayoutInflater inflter = LayoutInflater.from(getContext());
        for (int i = 0; i < size; i++) {
            GameRank gameRank = rankList.get(i);

            // Each row is inflated without a parent and attached by addView at the end of the
            // iteration.
            View rankItemView = inflter.inflate(R.layout.game_result_rank_dialog_rank_with_draw_item, null);
            TextView rankNumTv = rankItemView.findViewById(R.id.id_rank_num_tv);
            ImageView rankIconIv = rankItemView.findViewById(R.id.id_rank_icon_iv);
            TextView userNameTv = rankItemView.findViewById(R.id.id_user_name_tv);
            TextView userScoreTv = rankItemView.findViewById(R.id.id_user_score_tv);
            MicoImageView userAvatarIv = rankItemView.findViewById(R.id.id_user_avatar_iv);

            // An equal score with the previous entry shares its rank, so no rank is shown
            if (i >= 1 && isSameScore(rankList.get(i - 1), gameRank)) {
                hideRankViews(rankNumTv, rankIconIv);
            } else {
                setRankView(rankNumTv, rankIconIv, i);
            }
            TextViewUtils.setText(userScoreTv, String.valueOf(gameRank.score));

            GameUserInfo gameUserInfo = gameRank.gameUserInfo;
            boolean bindSuccess = ViewStubUtils.bindUserViews(gameUserInfo.uid, userNameTv, userAvatarIv);
            if (bindSuccess) {
                TextViewUtils.setText(userNameTv, gameUserInfo.userName);
                GameAvatarLoader.loadAvatar(gameUserInfo.userAvatar, GameImageSource.MID, userAvatarIv);
            }

            userRankContainerView.addView(rankItemView);
        }

        // Posted after all rows are added, so the measured container height includes them.
        frameContainer.post(new Runnable() {
            @Override
            public void run() {
                updateScrollHeight();
            }
        });
    }

    private boolean isSameScore(GameRank rank, GameRank preRank) {
        if (rank.score == preRank.score) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both the number and the icon are switched off, so a tied row has an empty rank column.
     */
    private void hideRankViews(TextView rankNumTv, ImageView rankIconIv) {
        ViewVisibleUtils.setVisibleGone(rankNumTv, false);
        ViewVisibleUtils.setVisibleGone(rankIconIv, false);
    }

    /**
     * rank is the zero-based list index. Indices 0 to 2 show an icon and hide the number; any
     * higher index hides the icon and shows rank + 1, so index 3 shows "4".
     */
    private void setRankView(TextView rankNumTv, ImageView rankIconIv, int rank) {
        if (rank == 0) {
            ViewVisibleUtils.setVisibleGone(rankNumTv, false);
            ViewVisibleUtils.setVisibleGone(rankIconIv, true);
            ImageViewHelper.setImageResourceSafe(rankIconIv, R.drawable.ic_gamelist_1);
        } else if (rank == 1) {
            ViewVisibleUtils.setVisibleGone(rankNumTv, false);
            ViewVisibleUtils.setVisibleGone(rankIconIv, true);
            ImageViewHelper.setImageResourceSafe(rankIconIv, R.drawable.ic_gamelist_2);
        } else if (rank == 2) {
            ViewVisibleUtils.setVisibleGone(rankNumTv, false);
            ViewVisibleUtils.setVisibleGone(rankIconIv, true);
            ImageViewHelper.setImageResourceSafe(rankIconIv, R.drawable.ic_gamelist_3);
        } else {
            ViewVisibleUtils.setVisibleGone(rankNumTv, true);
            ViewVisibleUtils.setVisibleGone(rankIconIv, false);
            TextViewUtils.setText(rankNumTv, String.valueOf(rank + 1));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_result_rank_with_draw_dialog;
    }
}
