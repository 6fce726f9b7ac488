/*
 * Recycler adapter base for user items. It adds a set of user ids for membership checks and a
 * typed user getter over the shared item list.
 */
package com.lanvalix.md.base.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalix.data.model.MDBaseUser;

import java.util.HashSet;

public abstract class BaseUserRecyclerAdapter<T extends RecyclerView.ViewHolder, VH extends MDBaseUser> extends BaseRecyclerAdapter<T, VH> {

    /**
     * containsUserId answers from this set, separately from dataList.
     */
    protected HashSet<Long> userIds = new HashSet<>();

    public BaseUserRecyclerAdapter(Context context) {
        super(context);
    }

    public boolean containsUserId(long userId) {
        return userIds.contains(userId);
    }


    public VH getUser(int position) {
        return super.getItem(position);
    }
}
