/*
 * Binds GameGrade items into a recycler view as rank title rows, using one layout for every row.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.ui.viewHolder.GameRankTitleHolder;
import com.lanvalix.data.model.GameGrade;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public class GameRankTitleAdapter extends BaseRecyclerAdapter<GameRankTitleHolder, GameGrade> {

    public GameRankTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(GameRankTitleHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public GameRankTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row is a rank title holder.
        return new GameRankTitleHolder(inflateView(R.layout.game_item_rank_title, parent));
    }
}
