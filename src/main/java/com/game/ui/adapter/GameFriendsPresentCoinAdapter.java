/*
 * Shows GameBuddyExtendInfo entries in a friends list for presenting coins. Each item's type field
 * is used as the view type, choosing between a row with a first-character header and a plain row.
 * Both layouts use the same holder class and the click listener from the constructor.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.user.GameBuddyExtendInfo;
import com.game.ui.viewHolder.GameFriendsPresentCoinViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public class GameFriendsPresentCoinAdapter extends BaseRecyclerAdapter<GameFriendsPresentCoinViewHolder, GameBuddyExtendInfo> {
    private View.OnClickListener clickListener;

    public GameFriendsPresentCoinAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(GameFriendsPresentCoinViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type field is returned unchanged, and onCreateViewHolder receives it as
        // viewType.
        return getItem(position).type;
    }

    @Override
    public GameFriendsPresentCoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 picks the first-character layout. Every other value, including 0, falls through
        // to the plain row.
        if (viewType == 1) {
            return new GameFriendsPresentCoinViewHolder(inflateView(R.layout.game_item_friend_sort_present_coin_first_char, parent), clickListener);
        }
        return new GameFriendsPresentCoinViewHolder(inflateView(R.layout.game_item_friend_sort_present_coin, parent), clickListener);
    }

}
