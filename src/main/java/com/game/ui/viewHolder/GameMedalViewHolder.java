package com.game.ui.viewHolder;

import android.view.View;

import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.model.vo.user.GameActivityMedal;

/**
 * Row of the activity medal list: a medal or a section title.
 */
public abstract class GameMedalViewHolder extends BaseViewHolder {

    public GameMedalViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(GameActivityMedal medal, View.OnClickListener listener);
}
