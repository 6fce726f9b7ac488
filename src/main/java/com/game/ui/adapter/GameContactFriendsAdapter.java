/*
 * Shows GameContactInfo entries in a RecyclerView. The ContactListener given at construction goes
 * to each holder when it is created, not when it is bound, so binding only pushes the item data.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.user.GameContactInfo;
import com.game.ui.viewHolder.GameContactFriendsViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public class GameContactFriendsAdapter extends BaseRecyclerAdapter<GameContactFriendsViewHolder, GameContactInfo> {

    private GameContactFriendsViewHolder.ContactListener contactListener;

    public GameContactFriendsAdapter(Context context, GameContactFriendsViewHolder.ContactListener contactListener) {
        super(context);
        this.contactListener = contactListener;
    }

    @Override
    public void onBindViewHolder(GameContactFriendsViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public GameContactFriendsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder shares the same listener instance. Swapping the listener would take new
        // holders, because onBindViewHolder never passes it.
        return new GameContactFriendsViewHolder(inflateView(R.layout.item_contact_friends_info, parent), contactListener);
    }
}
