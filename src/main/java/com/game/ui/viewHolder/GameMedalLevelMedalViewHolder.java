/*
 * Binds a medal row of the medal and level list by handing its views and the item to
 * GameActivityMedalHolder.bindMedal. This way, medals in both lists are drawn by the same code.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.model.vo.user.GameActivityMedal;
import com.lanvalix.model.vo.user.GameMedalLevel;

/**
 * A medal row of the medal and level list, drawn like the activity medal cell.
 */
public class GameMedalLevelMedalViewHolder extends GameMedalLevelHolder {
    @BindView(R.id.id_medal_img)
    MicoImageView medalImg;
    @BindView(R.id.id_medal_name_tv)
    TextView medalNameTv;
    @BindView(R.id.id_medal_count_tv)
    TextView medalCountTv;

    public GameMedalLevelMedalViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(GameMedalLevel item, View.OnClickListener listener) {
        // Items that are not a GameActivityMedal are ignored, and the row keeps whatever it was
        // last bound with.
        if (item instanceof GameActivityMedal) {
            GameActivityMedalHolder.bindMedal(itemView, medalImg, medalNameTv, medalCountTv, (GameActivityMedal) item, listener);
        }
    }
}
