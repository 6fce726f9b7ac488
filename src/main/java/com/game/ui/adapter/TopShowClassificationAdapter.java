/*
 * Presents a TopShowClassificationInfo tree as a flat list whose nodes can be expanded and
 * collapsed in place. expandChild inserts a node's direct children right after it, marks the first
 * child as selected, and marks the node as expanded. collapseChild removes every following row
 * deeper than the node, which is its whole visible subtree, and resets the expand state of all its
 * descendants. Both methods notify the RecyclerView of the exact range inserted or removed, plus a
 * change on the parent row.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.topshow.TopShowClassificationInfo;
import com.game.ui.viewHolder.TopShowClassificationViewHolder;
import com.game.util.MarkerInterface;
import com.game.util.log.Logger;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

import java.util.List;

public class TopShowClassificationAdapter extends BaseRecyclerAdapter<TopShowClassificationViewHolder, TopShowClassificationInfo> implements MarkerInterface {
    private RecyclerClickListener itemListener;

    public TopShowClassificationAdapter(Context context) {
        super(context);
    }

    public void setItemListener(RecyclerClickListener itemListener) {
        this.itemListener = itemListener;
    }


    /**
     * Returns the first child, now marked selected, or null if the node has no children, in which
     * case the list is unchanged. For example, a node at position 2 with three children gets them
     * inserted at positions 3 to 5.
     */
    public TopShowClassificationInfo expandChild(TopShowClassificationInfo mData, int position) {
        List<TopShowClassificationInfo> children = mData.child;
        TopShowClassificationInfo selectedItem = null;
        if (children != null && children.size() > 0) {
            selectedItem = mData.child.get(0);
            selectedItem.isSelected = true;
            Logger.d(mData.child.get(0).code + " " + mData.child.get(0).isSelected);
            dataList.addAll(position + 1, mData.child);
            // 1 marks the item as expanded
            mData.itemState = 1;
            notifyItemRangeInserted(position + 1, mData.child.size());
            notifyItemChanged(position);
        }
        return selectedItem;
    }

    @Override
    public void onBindViewHolder(TopShowClassificationViewHolder holder, int position) {
        holder.bind(getItem(position), itemListener);
    }

    @Override
    public TopShowClassificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopShowClassificationViewHolder(inflateView(R.layout.item_top_show_classification, parent));
    }

    public boolean collapseChild(TopShowClassificationInfo mData, int position) {
        List<TopShowClassificationInfo> children = mData.child;
        boolean isCollapseItem = false;
        if (children != null && children.size() > 0) {
            // Defaults to the last index, so a subtree that runs to the end of the list is removed
            // in full.
            int endPosition = dataList.size() - 1;
            if (dataList.size() > position + 1) {
                for (int i = position + 1; i < dataList.size(); i++) {
                    // The first later row at the same or a shallower level ends the subtree. For
                    // example, with levels [1, 2, 3, 2, 1] and position 0, the scan stops at index
                    // 4, so endPosition is 3.
                    if (dataList.get(i).itemLevel <= dataList.get(position).itemLevel) {
                        endPosition = i - 1;
                        break;
                    }
                }
                // Runs before removal so that descendants hidden by this collapse no longer carry
                // an expanded state.
                resetItemStates(dataList.get(position));

                // If the very next row is already at the same or a shallower level, endPosition
                // equals position. In that case nothing is removed and false is returned.
                if (endPosition > position) {
                    dataList.subList(position + 1, endPosition + 1).clear();
                    // 0 marks the item as collapsed
                    mData.itemState = 0;
                    // The count is endPosition - position. With position 0 and endPosition 3, that
                    // is the three rows at indices 1 to 3.
                    notifyItemRangeRemoved(position + 1, endPosition - position);
                    notifyItemChanged(position);
                    isCollapseItem = true;
                }
            }
        }
        return isCollapseItem;
    }

    /**
     * Recurses through the node's entire child tree, not only the rows currently shown.
     */
    private void resetItemStates(TopShowClassificationInfo mData) {
        if (mData.child != null) {
            for (TopShowClassificationInfo child : mData.child) {
                child.itemState = 0;
                resetItemStates(child);
            }
        }
    }
}
