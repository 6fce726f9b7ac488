package com.game.ui.viewHolder;

import android.view.View;

import com.lanvalix.model.vo.user.GameActivityMedal;

/**
 * Section title of the activity medal list; the layout holds its fixed text.
 */
public class GameActivityMedalTitleHolder extends GameMedalViewHolder {

    public GameActivityMedalTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(GameActivityMedal medal, View.OnClickListener listener) {
    }
}
