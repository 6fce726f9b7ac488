/*
 * Binds garage car records into a recycler view with one row layout, passing the click listener
 * given at construction to each holder.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.GarageResultBean;
import com.game.ui.viewHolder.GarageViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class GarageAdapter extends BaseRecyclerAdapter<GarageViewHolder, GarageResultBean.GarageBean.CarRecordListBean> {

    private RecyclerClickListener clickListener;

    public GarageAdapter(Context context, RecyclerClickListener listener) {
        super(context);
        clickListener = listener;
    }


    @Override
    public void onBindViewHolder(GarageViewHolder holder, int position) {
        // Each row gets the same listener; the holder is given the record it shows along with it.
        holder.bind(getItem(position), clickListener);
    }

    @Override
    public GarageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GarageViewHolder(inflateView(R.layout.item_garage, parent));
    }
}
