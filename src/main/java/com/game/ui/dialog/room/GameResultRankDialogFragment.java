/*
 * Shows a ranked game result. The first three entries go into fixed slots with avatar, name and
 * score. Each entry from the fourth on is inflated as a row in a container whose visibility
 * depends on there being more than three entries. create copies the rank list and stores the game
 * type in plain fields rather than arguments, and bindViews reads both, so the setters must run
 * before the views are bound. After layout, a posted task compares measured heights with the
 * screen height and may shrink the scroll view so the dialog fits.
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
import com.game.ui.util.ViewAnimUtil;
import com.game.ui.util.ViewStubUtils;
import com.lanvalix.data.model.GameType;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameResultRankDialogFragment extends BaseGameResultDialogFragment {
    @BindView(R.id.id_rank_top_bottom_view)
    View topRankBottomView;
    @BindView(R.id.id_user_avatar_rank_1_iv)
    MicoImageView userAvatar1Iv;
    @BindView(R.id.id_user_name_rank_1_tv)
    TextView userName1Tv;
    @BindView(R.id.id_user_score_rank_1_tv)
    TextView userScore1Tv;
    @BindView(R.id.id_user_avatar_rank_2_iv)
    MicoImageView userAvatar2Iv;
    @BindView(R.id.id_user_name_rank_2_tv)
    TextView userName2Tv;
    @BindView(R.id.id_user_score_rank_2_tv)
    TextView userScore2Tv;
    @BindView(R.id.id_user_avatar_rank_3_iv)
    MicoImageView userAvatar3Iv;
    @BindView(R.id.id_user_name_rank_3_tv)
    TextView userName3Tv;
    @BindView(R.id.id_user_score_rank_3_tv)
    TextView userScore3Tv;
    @BindView(R.id.id_user_rank_container_view)
    ViewGroup userRankContainerView;
    @BindView(R.id.id_dialog_light_iv)
    public ImageView dialogLightIv;

    private List<GameRank> rankList;
    private GameType gameType;

    @BindView(R.id.id_root_view)
    LinearLayout rootView;
    @BindView(R.id.id_scroll_layout)
    ScrollView scrollLayout;
    @BindView(R.id.id_game_result_dialog_close)
    FrameLayout cancelFrame;
    @BindView(R.id.id_frame_container)
    FrameLayout frameContainer;

    // Shrinks the scroll area when the dialog does not fit on the screen.
    private void updateScrollHeight() {
        // The heights are only meaningful after a layout pass, which is why this runs from a
        // posted task rather than directly in bindViews.
        int frameHeight = frameContainer.getHeight() + cancelFrame.getHeight();
        if (ResUtils.getScreenHeight() < frameHeight + ResUtils.dpToPx(50.0F)) {
            // The fixed margins add up to 331dp. With 3px per dp that is about 993px, so a 1920px
            // screen with a 150px close frame gives a scroll height of 1920 - 150 - 993 = 777px.
            int height = ResUtils.getScreenHeight() - cancelFrame.getHeight() - ResUtils.dpToPx(16.0F) -
                    ResUtils.dpToPx(32.0F)
                    - ResUtils.dpToPx(25.0F) - ResUtils.dpToPx(246.0F) - ResUtils.dpToPx(10.0F) - ResUtils.dpToPx(2.0F);
            // The cast requires the scroll view's parent to be a LinearLayout, otherwise it throws
            // ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollLayout.getLayoutParams();
            params.height = height;
            scrollLayout.setLayoutParams(params);
        }
    }


    /**
     * The factory calls both setters, so the list and game type are ready before the fragment is
     * shown.
     */
    public static GameResultRankDialogFragment create(List<GameRank> gameRankList, GameType gameType) {
        GameResultRankDialogFragment gameResultRankDialogFragment = new GameResultRankDialogFragment();
        gameResultRankDialogFragment.setRankList(gameRankList);
        gameResultRankDialogFragment.setGameType(gameType);
        return gameResultRankDialogFragment;
    }

    /**
     * Tapping the close button or the root layout both dismiss the dialog.
     */
    @OnClick({R.id.id_game_result_dialog_close, R.id.id_layout_root_view})
    public void onViewClick() {
        dismiss();
    }

    public void setRankList(List<GameRank> list) {
        // Copying into a new list keeps later changes to the caller's list out of this dialog. A
        // null argument makes addAll throw.
        this.rankList = new ArrayList<>();
        this.rankList.addAll(list);
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);


        // The Runnable runs after the root view has been laid out, so the frame heights read by
        // updateScrollHeight are measured values.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                updateScrollHeight();
            }
        });

        ImageViewHelper.setImageResourceSafe(dialogLightIv, R.drawable.bg_dialog_light);
        ViewAnimUtil.startSpinDefault(dialogLightIv);

        // Throws NullPointerException if setRankList was never called.
        int size = rankList.size();

        // Each top slot is filled only if the list is long enough to reach it. The score is set
        // even when bindUserViews fails, so a slot can show a score without a name.
        if (size >= 1) {
            GameRank gameRank = rankList.get(0);
            GameUserInfo gameUserInfo = gameRank.gameUserInfo;
            boolean bindSuccess = ViewStubUtils.bindUserViews(gameUserInfo.uid, userName1Tv, userAvatar1Iv);
            if (bindSuccess) {
                GameAvatarLoader.loadAvatar(gameUserInfo.userAvatar, GameImageSource.MID, userAvatar1Iv);
                TextViewUtils.setText(userName1Tv, gameUserInfo.userName);
            }
            TextViewUtils.setText(userScore1Tv, String.valueOf(gameRank.score));
        }


        if (size >= 2) {
            GameRank gameRank = rankList.get(1);
            GameUserInfo gameUserInfo = gameRank.gameUserInfo;
            boolean bindSuccess = ViewStubUtils.bindUserViews(gameUserInfo.uid, userName2Tv, userAvatar2Iv);
            if (bindSuccess) {
                GameAvatarLoader.loadAvatar(gameUserInfo.userAvatar, GameImageSource.MID, userAvatar2Iv);
                TextViewUtils.setText(userName2Tv, gameUserInfo.userName);
            }
            TextViewUtils.setText(userScore2Tv, String.valueOf(gameRank.score));
        }

        if (size >= 3) {
            GameRank gameRank = rankList.get(2);
            GameUserInfo gameUserInfo = gameRank.gameUserInfo;
            boolean bindSuccess = ViewStubUtils.bindUserViews(gameUserInfo.uid, userName3Tv, userAvatar3Iv);
            if (bindSuccess) {
                GameAvatarLoader.loadAvatar(gameUserInfo.userAvatar, GameImageSource.MID, userAvatar3Iv);
                TextViewUtils.setText(userName3Tv, gameUserInfo.userName);
            }
            TextViewUtils.setText(userScore3Tv, String.valueOf(gameRank.score));
        }

        // The divider and the extra-rows container both switch on the same size > 3 test, so they
        // appear together.
        ViewVisibleUtils.setVisibleGone(topRankBottomView, size > 3);
        ViewVisibleUtils.setVisibleGone(userRankContainerView, size > 3);

        LayoutInflater inflter = LayoutInflater.from(getContext());
        if (size > 3) {
            // Starts at index 3 because indices 0 to 2 fill the fixed slots. The displayed number
            // is i + 1, so index 3 shows 4.
            for (int i = 3; i < size; i++) {
                GameRank gameRank = rankList.get(i);

                // Inflated with no parent. The row is attached by addView at the end of the loop.
                View rankItemView = inflter.inflate(R.layout.game_result_rank_dialog_rank_item, null);
                TextView rankNumTv = rankItemView.findViewById(R.id.id_rank_num_tv);
                TextView userNameTv = rankItemView.findViewById(R.id.id_user_name_tv);
                TextView userScoreTv = rankItemView.findViewById(R.id.id_user_score_tv);
                MicoImageView userAvatarIv = rankItemView.findViewById(R.id.id_user_avatar_iv);

                TextViewUtils.setText(rankNumTv, String.valueOf(i + 1));
                TextViewUtils.setText(userScoreTv, String.valueOf(gameRank.score));

                // In draw games an equal score with the previous entry hides the rank number
                if (GameType.Draw == gameType) {
                    // i - 1 is at least 2 here, so the first extra row is compared with the third
                    // fixed-slot entry. With scores 7, 7, 7 at indices 3, 4 and 5, only index 3
                    // shows its number. Because each row is compared only with the one before it,
                    // a run of equal scores hides every number after the first.
                    if (isSameScore(gameRank, rankList.get(i - 1))) {
                        ViewVisibleUtils.setVisibleInVisible(rankNumTv, false);
                    } else {
                        ViewVisibleUtils.setVisibleInVisible(rankNumTv, true);
                    }
                } else {
                    ViewVisibleUtils.setVisibleInVisible(rankNumTv, true);
                }

                GameUserInfo gameUserInfo = gameRank.gameUserInfo;
                boolean bindSuccess = ViewStubUtils.bindUserViews(gameUserInfo.uid, userNameTv, userAvatarIv);
                if (bindSuccess) {
                    TextViewUtils.setText(userNameTv, gameUserInfo.userName);
                    GameAvatarLoader.loadAvatar(gameUserInfo.userAvatar, GameImageSource.MID, userAvatarIv);
                }

                userRankContainerView.addView(rankItemView);
            }
        }
    }

    /**
     * Returns true when the two entries carry equal scores. The argument order does not change the
     * result.
     */
    private boolean isSameScore(GameRank rank, GameRank preRank) {
        if (rank.score == preRank.score) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_result_rank_dialog;
    }
}
