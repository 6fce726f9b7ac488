/*
 * Shows InviteRewardGoods prizes in a recycler view with one row layout. The click listener is set
 * after construction and handed to each holder through bindPrize.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.activity.InviteRewardGoods;
import com.game.ui.viewHolder.InviteActivityPrizeViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class InviteActivityPrizeAdapter extends BaseRecyclerAdapter<InviteActivityPrizeViewHolder, InviteRewardGoods> {

    private RecyclerClickListener clickListener;

    public InviteActivityPrizeAdapter(Context context) {
        super(context);
    }

    /**
     * Rows already bound keep the listener they got then, which may be null.
     */
    public void setClickListener(RecyclerClickListener listener){
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(InviteActivityPrizeViewHolder holder, int position) {
        // clickListener stays null here until setClickListener has been called.
        holder.bindPrize(getItem(position),clickListener);
    }

    @Override
    public InviteActivityPrizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteActivityPrizeViewHolder(inflateView(R.layout.item_activity_prize_list, parent));
    }
}
