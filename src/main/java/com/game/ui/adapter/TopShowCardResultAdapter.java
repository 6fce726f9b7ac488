/*
 * Displays TopShowResult entries in one row layout with no click handling; each holder just
 * receives its item on bind.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.topshow.TopShowResult;
import com.game.ui.viewHolder.TopShowCardResultViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public class TopShowCardResultAdapter extends BaseRecyclerAdapter<TopShowCardResultViewHolder, TopShowResult> {

    public TopShowCardResultAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(TopShowCardResultViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public TopShowCardResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so all rows share one layout.
        return new TopShowCardResultViewHolder(inflateView(R.layout.item_top_show_card_result_layout, parent));
    }
}
