package com.game.ui.viewHolder;

import android.view.View;

import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.model.vo.user.GameMedalLevel;

/**
 * Row of the medal and level list: a medal, a game level, a title or the empty note.
 */
public abstract class GameMedalLevelHolder extends BaseViewHolder {

    public GameMedalLevelHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(GameMedalLevel item, View.OnClickListener listener);
}
