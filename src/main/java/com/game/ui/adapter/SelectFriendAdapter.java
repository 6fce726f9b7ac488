/*
 * Binds SelectFriendBean rows with the listener from setItemListener and tracks one selected
 * friend. selectFriend moves the isSelect flag from the previous selection to the given bean and
 * refreshes both rows, so changing the selection redraws two items rather than the whole list.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.util.ObjectUtils;
import com.game.friends.android.R;
import com.game.model.user.SelectFriendBean;
import com.game.ui.viewHolder.SelectFriendViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class SelectFriendAdapter extends BaseRecyclerAdapter<SelectFriendViewHolder, SelectFriendBean> {

    private RecyclerClickListener itemListener;
    private SelectFriendBean selectedFriend;

    public SelectFriendAdapter(Context context) {
        super(context);
    }

    public void setItemListener(RecyclerClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(SelectFriendViewHolder holder, int position) {
        holder.bind(getItem(position), itemListener);
    }

    @Override
    public SelectFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectFriendViewHolder(inflateView(R.layout.item_select_friend, parent));
    }

    /**
     * On the first call there is no previous selection to clear. Selecting the same bean twice
     * leaves it selected. A null argument throws when its isSelect field is set.
     */
    public void selectFriend(SelectFriendBean selectFriendBean) {
        if (ObjectUtils.isNotNull(selectedFriend)) {
            selectedFriend.isSelect = false;
            refreshItem(selectedFriend);
        }
        selectFriendBean.isSelect = true;
        selectedFriend = selectFriendBean;
        refreshItem(selectedFriend);
    }

}
