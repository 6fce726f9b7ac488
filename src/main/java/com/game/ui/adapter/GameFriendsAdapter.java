/*
 * Binds InviterInfo entries into friend rows that all share one layout. Both click listeners are
 * fixed at construction and passed into each holder as it is created, so onBindViewHolder only
 * hands over the item.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.user.InviterInfo;
import com.game.ui.viewHolder.GameFriendsViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public class GameFriendsAdapter extends BaseRecyclerAdapter<GameFriendsViewHolder, InviterInfo> {
    private View.OnClickListener firstClickListener;
    private View.OnClickListener secondClickListener;

    public GameFriendsAdapter(Context context, View.OnClickListener firstClickListener, View.OnClickListener secondClickListener) {
        super(context);
        this.firstClickListener = firstClickListener;
        this.secondClickListener = secondClickListener;
    }

    @Override
    public void onBindViewHolder(GameFriendsViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public GameFriendsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same two listener instances, in the order first then second.
        return new GameFriendsViewHolder(inflateView(R.layout.game_item_friend, parent), firstClickListener, secondClickListener);
    }
}
