/*
 * Lists InviteCheckExtendFriend entries. An item of type 1 becomes a first-character section row,
 * and any other type a friend row with the verify-invite layout. The click listener is passed at
 * bind time rather than at creation, so every rebind applies it again.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.activity.InviteCheckExtendFriend;
import com.game.ui.viewHolder.GameFriendsSortWithVerifyInviteViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public class GameFriendsSortWithVerifyInviteAdapter extends BaseRecyclerAdapter<GameFriendsSortWithVerifyInviteViewHolder, InviteCheckExtendFriend> {
    private View.OnClickListener clickListener;

    public GameFriendsSortWithVerifyInviteAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(GameFriendsSortWithVerifyInviteViewHolder holder, int position) {
        holder.bind(getItem(position), clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public GameFriendsSortWithVerifyInviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Section rows use the same holder class as friend rows, so they also receive both the
            // item and the listener in bind.
            return new GameFriendsSortWithVerifyInviteViewHolder(inflateView(R.layout.game_item_friend_sort_first_char, parent));
        }
        return new GameFriendsSortWithVerifyInviteViewHolder(inflateView(R.layout.game_item_friend_with_verify_invite, parent));
    }

}
