/*
 * Shows String items, one per row, in a recycler view with one layout. Rows are bound with a click
 * listener that is set after construction.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.ui.viewHolder.GiveFlowerViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class GiveFlowerAdapter extends BaseRecyclerAdapter<GiveFlowerViewHolder, String> {

    private RecyclerClickListener clickListener;

    public GiveFlowerAdapter(Context context) {
        super(context);
    }

    /**
     * Rows bound before this call keep the listener they had then, which may be null.
     */
    public void setClickListener(RecyclerClickListener listener){
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(GiveFlowerViewHolder holder, int position) {
        holder.bind(getItem(position),clickListener);
    }

    @Override
    public GiveFlowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiveFlowerViewHolder(inflateView(R.layout.item_flower_num, parent));
    }
}
