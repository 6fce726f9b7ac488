package com.game.ui.viewHolder;

import android.view.View;

import com.game.model.user.SearchUser;
import com.lanvalix.md.base.ui.BaseViewHolder;

/**
 * A row of the user search list: a found user or a section title.
 */
public abstract class GameUserSearchHolder extends BaseViewHolder {

    public GameUserSearchHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(SearchUser searchUser);
}
