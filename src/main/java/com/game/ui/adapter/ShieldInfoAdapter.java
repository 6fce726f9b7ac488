/*
 * Shows UserShieldInfo entries in one layout and tracks a single selected shield. The listener set
 * through setItemListener is passed to each holder on bind. selectShield moves the select flag
 * from the earlier choice to the new one and refreshes only those rows.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.util.ObjectUtils;
import com.game.friends.android.R;
import com.game.ui.viewHolder.ShieldInfoViewHolder;
import com.lanvalix.data.model.UserShieldInfo;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class ShieldInfoAdapter extends BaseRecyclerAdapter<ShieldInfoViewHolder, UserShieldInfo> {

    private RecyclerClickListener itemListener;
    private UserShieldInfo selectedShield;

    public ShieldInfoAdapter(Context context) {
        super(context);
    }

    public void setItemListener(RecyclerClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(ShieldInfoViewHolder holder, int position) {
        holder.bind(getItem(position), itemListener);
    }

    @Override
    public ShieldInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShieldInfoViewHolder(inflateView(R.layout.item_shield_list, parent));
    }

    /**
     * The old shield is cleared and refreshed before the new one is flagged. Because of this
     * order, reselecting the same shield still leaves it selected.
     */
    public void selectShield(UserShieldInfo userShieldInfo) {
        if (ObjectUtils.isNotNull(selectedShield)) {
            selectedShield.setSelect(false);
            refreshItem(selectedShield);
        }
        userShieldInfo.setSelect(true);
        selectedShield = userShieldInfo;
        refreshItem(selectedShield);
    }
}
