/*
 * Binds ApplyUser entries into user rows with one layout. The click and long-click listeners from
 * the constructor are fixed into each holder when it is created, and binding passes only the item.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.user.ApplyUser;
import com.game.ui.viewHolder.GameUserApplyViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.DefaultLongClickListener;

public class GameUserApplyAdapter extends BaseRecyclerAdapter<GameUserApplyViewHolder, ApplyUser> {

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    /**
     * The long-click parameter is declared as DefaultLongClickListener but stored as a
     * View.OnLongClickListener. The assignment compiles only because that type implements
     * View.OnLongClickListener.
     */
    public GameUserApplyAdapter(Context context, View.OnClickListener clickListener, DefaultLongClickListener longClickListener) {
        super(context);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(GameUserApplyViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public GameUserApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameUserApplyViewHolder(inflateView(R.layout.game_item_friend_search_user, parent), clickListener, longClickListener);
    }

}
