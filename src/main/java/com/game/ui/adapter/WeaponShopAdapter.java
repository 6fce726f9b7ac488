/*
 * Shows WeaponClassificationBean categories in a recycler view with one row layout. A click
 * listener set after construction is passed to each holder at bind time.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.goods.WeaponClassificationBean;
import com.game.ui.viewHolder.WeaponShopViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class WeaponShopAdapter extends BaseRecyclerAdapter<WeaponShopViewHolder, WeaponClassificationBean> {

    private RecyclerClickListener clickListener;

    public WeaponShopAdapter(Context context) {
        super(context);
    }

    /**
     * Rows already bound keep the listener they got then, which may be null, until they are bound
     * again.
     */
    public void setClickListener(RecyclerClickListener listener){
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(WeaponShopViewHolder holder, int position) {
        holder.bind(getItem(position),clickListener);
    }

    @Override
    public WeaponShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeaponShopViewHolder(inflateView(R.layout.item_weapon_classification_list, parent));
    }
}
