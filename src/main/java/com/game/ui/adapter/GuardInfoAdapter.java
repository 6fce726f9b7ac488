/*
 * Lists WeaponSelectionInfo goods in a recycler view and keeps at most one marked selected. The
 * click listener is set after construction and passed to holders at bind time.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.util.ObjectUtils;
import com.game.friends.android.R;
import com.game.model.goods.WeaponSelectionInfo;
import com.game.ui.viewHolder.GuardInfoViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class GuardInfoAdapter extends BaseRecyclerAdapter<GuardInfoViewHolder, WeaponSelectionInfo> {

    private RecyclerClickListener clickListener;
    /**
     * The current pick, or null before setSelectedGoods is first called.
     */
    private WeaponSelectionInfo selectedGoods;

    public GuardInfoAdapter(Context context) {
        super(context);
    }

    public void setClickListener(RecyclerClickListener listener){
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(GuardInfoViewHolder holder, int position) {
        holder.bind(getItem(position),clickListener);
    }

    @Override
    public GuardInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuardInfoViewHolder(inflateView(R.layout.item_guard_list, parent));
    }

    public void setSelectedGoods(WeaponSelectionInfo info) {
        // The old pick is unmarked and refreshed first, so only one row shows as selected. Picking
        // the same item again leaves it selected, because true is set last.
        if (ObjectUtils.isNotNull(selectedGoods)) {
            //通知刷新
            selectedGoods.setSelected(false);
            refreshItem(selectedGoods);
        }

        // info must not be null; it is dereferenced at once.
        info.setSelected(true);
        selectedGoods = info;
        refreshItem(selectedGoods);
    }
}
