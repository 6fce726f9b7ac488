/*
 * Shows RamadanGoodsBean items in one row layout. The click listener from the constructor is
 * passed to every holder on each bind.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.goods.RamadanGoodsBean;
import com.game.ui.viewHolder.RamadanGoodsViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public class RamadanGoodsAdapter extends BaseRecyclerAdapter<RamadanGoodsViewHolder, RamadanGoodsBean> {

    private View.OnClickListener clickListener;

    public RamadanGoodsAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }


    @Override
    public void onBindViewHolder(RamadanGoodsViewHolder holder, int position) {
        holder.bind(getItem(position), clickListener);
    }

    @Override
    public RamadanGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use the same layout, and the view type argument is ignored.
        return new RamadanGoodsViewHolder(inflateView(R.layout.item_dessert, parent));
    }

}
