/*
 * Supplies a RecyclerView with AddOilMsgBean items, all in one row layout, and passes each item
 * along with the itemListener field to its holder's bind method.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.goods.AddOilMsgBean;
import com.game.ui.viewHolder.AddOilInRoomViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class AddOilInRoomAdapter extends BaseRecyclerAdapter<AddOilInRoomViewHolder, AddOilMsgBean> {

    private RecyclerClickListener itemListener;

    public AddOilInRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(AddOilInRoomViewHolder holder, int position) {
        holder.bind(getItem(position), itemListener);
    }

    @Override
    public AddOilInRoomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument i is ignored, so every row uses the same layout and holder class.
        return new AddOilInRoomViewHolder(inflateView(R.layout.item_add_oil_success_in_room_layout, viewGroup));
    }
}
