/*
 * Fills a grade header from one GameGrade. It shows the icon, the title, the current grade out of
 * the max grade, the score out of the next threshold, and a progress bar on a fixed 0 to 100
 * scale. A null grade returns before any view is touched.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.lanvalix.data.model.GameGrade;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;

import widget.ui.view.utils.TextViewUtils;

/**
 * One game's grade title: icon, game title, grade and the score progress within the grade.
 */
public class GameRankTitleHolder extends BaseViewHolder {
    @BindView(R.id.id_game_icon_img)
    MicoImageView gameIconImg;
    @BindView(R.id.id_game_title_tv)
    TextView gameTitleTv;
    @BindView(R.id.id_game_grade_tv)
    TextView gameGradeTv;
    @BindView(R.id.id_game_score_tv)
    TextView gameScoreTv;
    @BindView(R.id.id_game_score_progress)
    ProgressBar gameScoreProgress;

    public GameRankTitleHolder(View itemView) {
        super(itemView);
    }

    public void bind(GameGrade grade) {
        if (ObjectUtils.isNull(grade)) {
            return;
        }
        ImageLoader.displayImage(grade.gameIcon, GameImageSource.ORIGIN_IMAGE, gameIconImg);
        TextViewUtils.setText(gameTitleTv, grade.gameTitle);
        TextViewUtils.setText(gameGradeTv, "Lv." + grade.grade + "/" + grade.maxGrade);
        TextViewUtils.setText(gameScoreTv, grade.score + "/" + grade.nextLevelScore);
        // range is the score span of the current grade, and the progress is how far score has
        // moved into it, scaled to a percent.
        long range = grade.nextLevelScore - grade.currentLevelScore;
        gameScoreProgress.setMax(100);
        // Example: currentLevelScore 200, nextLevelScore 300 and score 250 give range 100 and
        // progress 50 * 100 / 100 = 50. The division is integer, so fractions are dropped. When
        // range is zero or negative the bar is drawn full at 100 instead of dividing.
        gameScoreProgress.setProgress(range > 0 ? (int) ((grade.score - grade.currentLevelScore) * 100 / range) : 100);
    }
}
