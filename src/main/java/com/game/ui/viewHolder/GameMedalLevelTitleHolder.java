package com.game.ui.viewHolder;

import android.view.View;

import com.lanvalix.model.vo.user.GameMedalLevel;

/**
 * A title row of the medal and level list; each title layout holds its fixed text.
 */
public class GameMedalLevelTitleHolder extends GameMedalLevelHolder {

    public GameMedalLevelTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(GameMedalLevel item, View.OnClickListener listener) {
    }
}
