/*
 * Shows TopshowGiftInfo gifts in a recycler view with one row layout, binding each with a click
 * listener that is set after construction.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.topshow.TopshowGiftInfo;
import com.game.ui.viewHolder.TopshowGiftViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class TopshowGiftAdapter extends BaseRecyclerAdapter<TopshowGiftViewHolder, TopshowGiftInfo> {

    private RecyclerClickListener clickListener;

    public TopshowGiftAdapter(Context context) {
        super(context);
    }

    /**
     * Rows bound before this call keep their earlier listener, which may be null, until they are
     * rebound.
     */
    public void setClickListener(RecyclerClickListener listener){
        clickListener = listener;
    }


    @Override
    public void onBindViewHolder(TopshowGiftViewHolder holder, int position) {
        holder.bind(getItem(position),clickListener);
    }

    @Override
    public TopshowGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopshowGiftViewHolder(inflateView(R.layout.item_topshow_gift_list, parent));
    }
}
