package com.game.ui.viewHolder;

import android.view.View;

import com.game.friends.android.R;
import com.game.model.goods.AddOilMsgBean;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.ViewUtil;

/**
 * Row of the add-oil result list; the row's bean is its tag.
 */
public class AddOilInRoomViewHolder extends BaseViewHolder {

    public AddOilInRoomViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(AddOilMsgBean addOilMsgBean, RecyclerClickListener listener) {
        ViewUtil.setTag(itemView, addOilMsgBean, R.id.info_tag);
        ViewUtil.setOnClickListener(itemView, listener);
    }
}
