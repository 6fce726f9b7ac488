/*
 * Holds the GameUserInfo viewers of a private chat room. An entry that is null or has uid 0 counts
 * as empty. Besides binding rows with the listener from setItemListener, the adapter offers
 * lookups by uid, a count of non-empty entries, and a pass that removes up to a given number of
 * empty entries and then refreshes the list.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.util.ObjectUtils;
import com.game.friends.android.R;
import com.game.model.user.GameUserInfo;
import com.game.ui.viewHolder.PrivateChatRoomViewerViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class PrivateChatRoomViewerAdapter extends BaseRecyclerAdapter<PrivateChatRoomViewerViewHolder, GameUserInfo> {

    private RecyclerClickListener itemListener;

    public PrivateChatRoomViewerAdapter(Context context) {
        super(context);
    }

    public void setItemListener(RecyclerClickListener recyclerClickListener) {
        this.itemListener = recyclerClickListener;
    }

    /**
     * Scans dataList linearly and returns on the first entry whose uid matches.
     */
    public boolean hasUid(long uid) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).uid == uid) return true;
        }
        return false;
    }

    /**
     * Removes at most count empty entries, scanning from the front. For example, with [A, empty,
     * empty, B] and count 1, only index 1 is removed. With count 0 nothing is removed, but a
     * non-empty list is still refreshed on the first pass.
     */
    public void getItemPosition(int count) {
        int clearedCount = 0;
        for (int i = 0; i < dataList.size(); i++) {
            // The limit is checked before index i is examined, so the refresh happens on the pass
            // after the last removal, or after the loop when it runs out of items first.
            if (clearedCount >= count) {
                notifyDataSetChanged();
                return;
            }
            if (ObjectUtils.isNull(dataList.get(i)) || dataList.get(i).uid == 0) {
                dataList.remove(i);
                clearedCount++;
                // the next item has shifted into this index
                i--;
            }
        }
        // This line is reached only when the scan runs out of items before hitting the limit. If
        // nothing was removed, there is no refresh.
        if (clearedCount > 0) notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(PrivateChatRoomViewerViewHolder holder, int position) {
        holder.bind(getItem(position), itemListener);
    }

    @Override
    public PrivateChatRoomViewerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrivateChatRoomViewerViewHolder(inflateView(R.layout.item_private_chat_room_viewer_item, parent));
    }

    /**
     * Counts entries that are non-null and have a nonzero uid, which is the opposite of the test
     * getItemPosition uses to pick entries for removal.
     */
    public int countValidItems() {
        int itemCount = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (ObjectUtils.isNotNull(dataList.get(i)) && dataList.get(i).uid != 0) itemCount++;
        }
        return itemCount;
    }

    /**
     * Returns the first entry whose uid matches, or null if none does.
     */
    public GameUserInfo findByUid(long uid) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).uid == uid) return dataList.get(i);
        }
        return null;
    }

}
