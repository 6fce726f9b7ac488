/*
 * Shows TopShowSynthesis entries as a mixed list. An item of type 1 becomes a magic-title row, and
 * any other type a synthesis row. Both holder classes share the TopShowBaseViewHolder base, so a
 * single bind call passes the item and the constructor's click listener to either kind.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.topshow.TopShowSynthesis;
import com.game.ui.viewHolder.TopShowBaseViewHolder;
import com.game.ui.viewHolder.TopShowMagicTitleViewHolder;
import com.game.ui.viewHolder.TopShowSynthesisViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public class TopShowSynthesisAdapter extends BaseRecyclerAdapter<TopShowBaseViewHolder, TopShowSynthesis> {

    private View.OnClickListener clickListener;

    public TopShowSynthesisAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(TopShowBaseViewHolder holder, int position) {
        holder.bind(getItem(position), clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public TopShowBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 picks the title holder. A value of 0 or any other value falls through to the
        // synthesis row.
        if (viewType == 1) {
            return new TopShowMagicTitleViewHolder(inflateView(R.layout.item_top_show_magic_title, parent));
        }
        return new TopShowSynthesisViewHolder(inflateView(R.layout.item_top_show_synthesis_layout, parent));
    }
}
