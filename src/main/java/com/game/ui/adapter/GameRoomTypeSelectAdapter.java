/*
 * Lists GameInfo entries for picking a room type and keeps at most one of them marked.
 * setSelectedGame clears the isSelected flag on the old pick, sets it on the new one, and
 * refreshes both rows. Each row is bound with the shared click listener.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.util.ObjectUtils;
import com.game.friends.android.R;
import com.game.model.room.GameInfo;
import com.game.ui.viewHolder.GameRoomTypeSelectViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class GameRoomTypeSelectAdapter extends BaseRecyclerAdapter<GameRoomTypeSelectViewHolder, GameInfo> {

    private RecyclerClickListener clickListener;
    /**
     * Public and null until the first setSelectedGame, so callers reading it directly must allow
     * for null.
     */
    public GameInfo selectedGame;

    public GameRoomTypeSelectAdapter(Context context, RecyclerClickListener listener) {
        super(context);
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(GameRoomTypeSelectViewHolder holder, int position) {
        holder.bind(getItem(position),clickListener);
    }

    public void setSelectedGame(GameInfo gameInfo) {
        // The old pick is cleared before the new one is set. If the same object is picked again it
        // still ends up selected, because true is written last.
        if (ObjectUtils.isNotNull(selectedGame)) {
            selectedGame.isSelected = false;
            refreshItem(selectedGame);
        }

        // gameInfo must not be null; it is dereferenced right away.
        gameInfo.isSelected = true;
        selectedGame = gameInfo;
        refreshItem(selectedGame);
    }

    @Override
    public GameRoomTypeSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameRoomTypeSelectViewHolder(inflateView(R.layout.item_game_room_tyle_select_layout, parent));
    }
}
