package com.game.ui.viewHolder;

import android.view.View;

import com.game.model.room.HomePageListInfo;
import com.lanvalix.md.base.ui.BaseViewHolder;

/**
 * Base of the home page tiles: each kind binds its HomePageListInfo and passes clicks on.
 */
public abstract class HomePageHolder extends BaseViewHolder {

    public HomePageHolder(View itemView, View.OnClickListener onClickListener) {
        super(itemView);
    }

    public abstract void bind(HomePageListInfo homePageListInfo, View.OnClickListener onClickListener);
}
