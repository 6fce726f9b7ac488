/*
 * Binds BackTimeUser items into a RecyclerView, all in one row layout. The click listener stored
 * by setItemListener is forwarded to every holder at bind time.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.user.BackTimeUser;
import com.game.ui.viewHolder.BackTimeViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class BackTimeAdapter extends BaseRecyclerAdapter<BackTimeViewHolder, BackTimeUser> {
    private RecyclerClickListener itemListener;

    public BackTimeAdapter(Context context) {
        super(context);
    }

    /**
     * Only rows bound after this call get the new listener. Nothing here triggers a refresh, so
     * rows already bound keep the listener they had until they are rebound.
     */
    public void setItemListener(RecyclerClickListener recyclerClickListener) {
        this.itemListener = recyclerClickListener;
    }

    @Override
    public void onBindViewHolder(BackTimeViewHolder holder, int position) {
        holder.bind(getItem(position), itemListener);
    }

    @Override
    public BackTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackTimeViewHolder(inflateView(R.layout.item_back_time, parent));
    }
}
