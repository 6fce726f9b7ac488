/*
 * Shows WealthUser rows in a recycler view with one layout. Each row is bound with the click
 * listener and one int fixed at construction.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.user.WealthUser;
import com.game.ui.viewHolder.WealthFriendsViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public class WealthFriendsAdapter extends BaseRecyclerAdapter<WealthFriendsViewHolder, WealthUser> {

    private View.OnClickListener clickListener;
    /**
     * Set once in the constructor and never changed. It is not a row index.
     */
    private int position;

    public WealthFriendsAdapter(Context context, View.OnClickListener listener, int position) {
        super(context);
        this.clickListener = listener;
        this.position = position;
    }

    @Override
    public void onBindViewHolder(WealthFriendsViewHolder holder, int position) {
        // this.position is the constructor value and is the same for every row; the parameter
        // position only picks the item.
        holder.bind(getItem(position), clickListener, this.position);
    }

    @Override
    public WealthFriendsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WealthFriendsViewHolder(inflateView(R.layout.item_wealth_friends_layout, parent));
    }
}
