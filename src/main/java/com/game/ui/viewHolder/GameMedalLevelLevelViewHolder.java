/*
 * Binds a game-level row of the mixed medal and level list. The item is tagged on the row before
 * any type test. Only a GameGrade then gets the click listener, icon, title and grade text; any
 * other GameMedalLevel leaves those views untouched.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.lanvalix.data.model.GameGrade;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.model.vo.user.GameMedalLevel;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * A game level row: game icon, game title and grade. The row carries the grade under info_tag.
 */
public class GameMedalLevelLevelViewHolder extends GameMedalLevelHolder {
    @BindView(R.id.id_game_icon_img)
    MicoImageView gameIconImg;
    @BindView(R.id.id_game_title_tv)
    TextView gameTitleTv;
    @BindView(R.id.id_game_grade_tv)
    TextView gameGradeTv;

    public GameMedalLevelLevelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(GameMedalLevel item, View.OnClickListener listener) {
        ViewUtil.setTag(itemView, item, R.id.info_tag);
        // The shared abstract bind accepts any GameMedalLevel, so the cast to GameGrade is guarded
        // and only grades are drawn.
        if (item instanceof GameGrade) {
            GameGrade grade = (GameGrade) item;
            ViewUtil.setOnClickListener(itemView, listener);
            ImageLoader.displayImage(grade.gameIcon, GameImageSource.ORIGIN_IMAGE, gameIconImg);
            TextViewUtils.setText(gameTitleTv, grade.gameTitle);
            // For example, grade 5 shows as Lv.5.
            TextViewUtils.setText(gameGradeTv, "Lv." + grade.grade);
        }
    }
}
