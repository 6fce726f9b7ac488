package com.game.ui.viewHolder;

import android.view.View;

import com.lanvalix.model.vo.user.GameMedalLevel;

/**
 * The "no medal yet" row of the medal and level list; the layout holds its text.
 */
public class GameMedalEmptyViewHolder extends GameMedalLevelHolder {

    public GameMedalEmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(GameMedalLevel item, View.OnClickListener listener) {
    }
}
