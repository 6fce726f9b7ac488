/*
 * Binds TopShowInfo entries into one row layout. Each holder receives the listener stored by
 * setItemListener at bind time.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.topshow.TopShowInfo;
import com.game.ui.viewHolder.TopShowDetailViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class TopShowDetailAdapter extends BaseRecyclerAdapter<TopShowDetailViewHolder, TopShowInfo> {

    private RecyclerClickListener itemListener;

    public TopShowDetailAdapter(Context context) {
        super(context);
    }

    /**
     * Only rows bound after this call get the new listener, since no refresh is triggered here.
     */
    public void setItemListener(RecyclerClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(TopShowDetailViewHolder holder, int position) {
        holder.bind(getItem(position), itemListener);
    }

    @Override
    public TopShowDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopShowDetailViewHolder(inflateView(R.layout.item_top_show_detail, parent));
    }
}
