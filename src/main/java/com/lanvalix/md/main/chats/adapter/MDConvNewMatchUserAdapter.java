/*
 * Shows LikedUserInfo items as simple avatar rows on top of BaseRecyclerAdapter: setUsers hands
 * the whole list to updateData, each row is inflated from item_avatar_simple_layout, and binding
 * passes only the UserInfo inside each item to AvatarSimpleViewHolder.bind.
 */
package com.lanvalix.md.main.chats.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.ui.viewHolder.AvatarSimpleViewHolder;
import com.lanvalix.data.model.LikedUserInfo;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

import java.util.List;

/**
 * The strip of newly matched users above the conversation list.
 */
public class MDConvNewMatchUserAdapter extends BaseRecyclerAdapter<AvatarSimpleViewHolder, LikedUserInfo> {

    public MDConvNewMatchUserAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the shown users.
     */
    public void setUsers(List<LikedUserInfo> users) {
        updateData(users, false);
    }

    @Override
    public AvatarSimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarSimpleViewHolder(inflater.inflate(R.layout.item_avatar_simple_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AvatarSimpleViewHolder holder, int position) {
        // The row depends only on getUserInfo(); no other field of LikedUserInfo is shown.
        holder.bind(getItem(position).getUserInfo());
    }
}
