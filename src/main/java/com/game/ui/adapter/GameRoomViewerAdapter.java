/*
 * Shows GameUserInfo viewers in a recycler view with one row layout. The click listener is
 * supplied after construction and passed to each holder at bind time.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.util.ObjectUtils;
import com.game.friends.android.R;
import com.game.model.user.GameUserInfo;
import com.game.ui.viewHolder.GameRoomViewerViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class GameRoomViewerAdapter extends BaseRecyclerAdapter<GameRoomViewerViewHolder, GameUserInfo> {

    private RecyclerClickListener clickListener;

    public GameRoomViewerAdapter(Context context) {
        super(context);
    }

    /**
     * Rows already bound keep the listener they got then, which may be null, until they are bound
     * again.
     */
    public void setClickListener(RecyclerClickListener listener) {
        clickListener = listener;
    }

    /**
     * Tells callers whether a non-null listener has been set.
     */
    public boolean hasClickListener() {
        return ObjectUtils.isNotNull(clickListener);
    }

    @Override
    public void onBindViewHolder(GameRoomViewerViewHolder holder, int position) {
        // clickListener is null here until setClickListener is called.
        holder.bind(getItem(position), clickListener);
    }

    @Override
    public GameRoomViewerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameRoomViewerViewHolder(inflateView(R.layout.item_game_viewer_item, parent));
    }
}
