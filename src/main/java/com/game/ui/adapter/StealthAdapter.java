/*
 * Binds BuddySetting rows in one layout. Each holder gets an item click listener and a
 * SwitchButton checked-change listener, and both are set together through bindListeners.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.store.BuddySetting;
import com.game.ui.viewHolder.StealthViewHolder;
import com.game.widget.SwitchButton;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class StealthAdapter extends BaseRecyclerAdapter<StealthViewHolder, BuddySetting> {


    private RecyclerClickListener itemListener;
    private SwitchButton.OnCheckedChangeListener checkedListener;

    public StealthAdapter(Context context) {
        super(context);
    }

    @Override
    public StealthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StealthViewHolder(inflateView(R.layout.item_stealth, parent));
    }

    @Override
    public void onBindViewHolder(StealthViewHolder holder, int position) {
        holder.bind(getItem(position),itemListener,checkedListener);
    }

    /**
     * Call this before rows are bound. It does not refresh the list, so rows bound earlier keep
     * whatever listeners they received at that time.
     */
    public void bindListeners (RecyclerClickListener itemListener,SwitchButton.OnCheckedChangeListener checkedChangeListener){
        this.itemListener = itemListener;
        this.checkedListener = checkedChangeListener;
    }
}
