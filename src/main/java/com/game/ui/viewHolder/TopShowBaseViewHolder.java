package com.game.ui.viewHolder;

import android.view.View;

import com.game.model.topshow.TopShowSynthesis;
import com.lanvalix.md.base.ui.BaseViewHolder;

/**
 * Row of the fragment synthesis list: a section title or a combinable item.
 */
public abstract class TopShowBaseViewHolder extends BaseViewHolder {

    public TopShowBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(TopShowSynthesis synthesis, View.OnClickListener listener);
}
