/*
 * Feeds InviteFriend items into a RecyclerView: each row is inflated from the invite-friend item
 * layout and filled by InviteFriendViewHolder.bindFriend, which also receives the shared click
 * listener.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.activity.InviteFriend;
import com.game.ui.viewHolder.InviteFriendViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class InviteFriendAdapter extends BaseRecyclerAdapter<InviteFriendViewHolder,InviteFriend> {

    private RecyclerClickListener clickListener;

    public InviteFriendAdapter(Context context) {
        super(context);
    }

    /**
     * The listener is only passed on at bind time, so rows bound before this call got whatever was
     * set then, possibly null.
     */
    public void setClickListener(RecyclerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(InviteFriendViewHolder holder, final int position) {
        holder.bindFriend(this.getItem(position),clickListener);
    }

    @Override
    public InviteFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteFriendViewHolder(inflateView(R.layout.item_invite_friends,parent));
    }
}
