/*
 * Renders a sorted friends list of GameBuddyExtendInfo entries. Each item's type field picks one
 * of several layouts: a first-character section row, an online or official header, or a plain
 * friend row. Every holder receives the same click and long-click listeners when it is created.
 * showFlag, fixed at construction, is passed into each bind.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.user.GameBuddyExtendInfo;
import com.game.ui.viewHolder.GameFriendsSortViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public class GameFriendsSortAdapter extends BaseRecyclerAdapter<GameFriendsSortViewHolder, GameBuddyExtendInfo> {
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * This is set only in the constructor, so changing it requires a new adapter.
     */
    private boolean showFlag;

    public GameFriendsSortAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, boolean showFlag) {
        super(context);
        this.clickListener = clickListener;
        this.showFlag = showFlag;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(GameFriendsSortViewHolder holder, int position) {
        holder.bind(getItem(position), showFlag);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public GameFriendsSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the first-character section row and 3 the official header. Types 2 and 4 both
        // inflate the same online header layout. Any other value yields a plain friend row.
        if (viewType == 1) {
            return new GameFriendsSortViewHolder(inflateView(R.layout.game_item_friend_sort_first_char, parent), clickListener, longClickListener);
        } else if (viewType == 2) {
            return new GameFriendsSortViewHolder(inflateView(R.layout.header_friends_list_online, parent), clickListener, longClickListener);
        } else if (viewType == 3) {
            return new GameFriendsSortViewHolder(inflateView(R.layout.header_friends_list_offical, parent), clickListener, longClickListener);
        } else if (viewType == 4) {
            return new GameFriendsSortViewHolder(inflateView(R.layout.header_friends_list_online, parent), clickListener, longClickListener);
        }
        return new GameFriendsSortViewHolder(inflateView(R.layout.game_item_friend_sort, parent), clickListener, longClickListener);
    }
}
