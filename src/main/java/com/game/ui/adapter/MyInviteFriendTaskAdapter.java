/*
 * Shows ActivityTaskBean entries in a RecyclerView, inflating the invite-friends task row layout
 * for every view type and handing each item, with the shared click listener, to
 * MyInviteFriendTaskViewHolder.bindTask.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.activity.ActivityTaskBean;
import com.game.ui.viewHolder.MyInviteFriendTaskViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class MyInviteFriendTaskAdapter extends BaseRecyclerAdapter<MyInviteFriendTaskViewHolder,ActivityTaskBean> {
    private RecyclerClickListener clickListener;

    public MyInviteFriendTaskAdapter(Context context) {
        super(context);
    }

    /**
     * Read on each bind rather than kept per row here, so rows bound before this call were given
     * the earlier listener, possibly null.
     */
    public void setClickListener(RecyclerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(MyInviteFriendTaskViewHolder holder, int position) {
        holder.bindTask(this.getItem(position),clickListener);
    }

    @Override
    public MyInviteFriendTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyInviteFriendTaskViewHolder(inflateView(R.layout.item_invite_friends_task_list,parent));
    }
}
