/*
 * Binds a list of UserInfo items into a recycler view with one simple avatar row layout, handing
 * each item to its holder's bind call.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.ui.viewHolder.AvatarSimpleViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.model.vo.user.UserInfo;

public class AvatarSimpleAdapter extends BaseRecyclerAdapter<AvatarSimpleViewHolder, UserInfo> {

    public AvatarSimpleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(AvatarSimpleViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public AvatarSimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not checked, so every row gets this same layout and holder class.
        return new AvatarSimpleViewHolder(inflateView(R.layout.item_avatar_simple_layout, parent));
    }
}
