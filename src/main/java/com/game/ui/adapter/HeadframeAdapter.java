/*
 * Lists HeadFrameSelectionInfo entries in a recycler view and marks one as equipped. The equipped
 * flag lives on each entry's inner head frame. setSelectedHeadframe moves the flag and refreshes
 * both the old and the new row.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.util.ObjectUtils;
import com.game.friends.android.R;
import com.game.model.goods.HeadFrameSelectionInfo;
import com.game.ui.viewHolder.HeadframeViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class HeadframeAdapter extends BaseRecyclerAdapter<HeadframeViewHolder, HeadFrameSelectionInfo> {

    private RecyclerClickListener clickListener;
    /**
     * Public and null until setSelectedHeadframe is first called, so direct readers must allow for
     * null.
     */
    public HeadFrameSelectionInfo selectedHeadframe;

    public HeadframeAdapter(Context context) {
        super(context);
    }

    public void setClickListener(RecyclerClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(HeadframeViewHolder holder, int position) {
        // Holders are bound through bindHeadframe, with the listener set by setClickListener,
        // which may still be null.
        holder.bindHeadframe(getItem(position), clickListener);
    }

    @Override
    public HeadframeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeadframeViewHolder(inflateView(R.layout.item_headframe, parent));
    }

    public void setSelectedHeadframe(HeadFrameSelectionInfo headFrame) {
        // Unequips the previous entry before equipping the new one. Choosing the same entry again
        // leaves it equipped, because true is written last.
        if (ObjectUtils.isNotNull(selectedHeadframe)) {
            selectedHeadframe.getHeadFrame().setEquipment(false);
            refreshItem(selectedHeadframe);
        }

        // headFrame and its getHeadFrame() result must be non-null, since both are dereferenced
        // here.
        headFrame.getHeadFrame().setEquipment(true);
        selectedHeadframe = headFrame;
        refreshItem(selectedHeadframe);
    }
}
