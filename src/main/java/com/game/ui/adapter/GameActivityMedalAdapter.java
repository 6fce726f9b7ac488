/*
 * Renders GameActivityMedal entries as a mixed list of medal rows and title rows. Each item's type
 * field selects both its view type and its layout. The single click listener passed at
 * construction is handed to every holder on bind.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.ui.viewHolder.GameActivityMedalHolder;
import com.game.ui.viewHolder.GameActivityMedalTitleHolder;
import com.game.ui.viewHolder.GameMedalViewHolder;
import com.game.util.log.GameLogger;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.model.vo.user.GameActivityMedal;

public class GameActivityMedalAdapter extends BaseRecyclerAdapter<GameMedalViewHolder, GameActivityMedal> {

    private View.OnClickListener clickListener;

    public GameActivityMedalAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(GameMedalViewHolder holder, int position) {
        holder.bind(getItem(position), clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Any failure while reading the item, such as an out-of-range position or a null entry, is
        // logged, and the row falls back to type 0, the ordinary medal row.
        try {
            return getItem(position).type;
        } catch (Throwable e) {
            GameLogger.e(e);
        }
        return 0;
    }

    @Override
    public GameMedalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a medal row and type 1 a title row with the first title layout. Any other
        // value, for example 2 or -1, gets the second title layout.
        if (viewType == 0) {
            return new GameActivityMedalHolder(inflateView(R.layout.game_item_activity_medal, parent));
        } else if (viewType == 1) {
            return new GameActivityMedalTitleHolder(inflateView(R.layout.game_item_activity_medal_title1, parent));
        }
        return new GameActivityMedalTitleHolder(inflateView(R.layout.game_item_activity_medal_title2, parent));
    }

}
