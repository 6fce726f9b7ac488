/*
 * Shows a list of GameMedalLevel rows of several kinds in a recycler view. getItemViewType reads
 * each item's own viewType number, and onCreateViewHolder turns that number into a holder class
 * and layout. Every holder is bound with the same click listener given at construction.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.ui.viewHolder.GameMedalEmptyViewHolder;
import com.game.ui.viewHolder.GameMedalLevelHolder;
import com.game.ui.viewHolder.GameMedalLevelLevelViewHolder;
import com.game.ui.viewHolder.GameMedalLevelMedalViewHolder;
import com.game.ui.viewHolder.GameMedalLevelTitleHolder;
import com.game.util.log.GameLogger;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.model.vo.user.GameMedalLevel;

public class GameMedalLevelAdapter extends BaseRecyclerAdapter<GameMedalLevelHolder, GameMedalLevel> {

    private View.OnClickListener clickListener;

    public GameMedalLevelAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(GameMedalLevelHolder holder, int position) {
        // Every holder kind gets the same listener, so the listener itself must tell rows apart,
        // for example by the clicked view.
        holder.bind(getItem(position), clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // If the lookup or the field read throws, the error is logged and type stays 0. Type 0
        // then falls through to the default holder in onCreateViewHolder.
        try {
            GameMedalLevel item = getItem(position);
            type = item.viewType;
        } catch (Throwable e) {
            GameLogger.e(e);
        }

        return type;

    }

    @Override
    public GameMedalLevelHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 3, 4 and 6 share the title holder class but inflate different title layouts. Type
        // 5 is the empty-state row.
        if (viewType == 1) {
            return new GameMedalLevelMedalViewHolder(inflateView(R.layout.game_item_activity_medal, parent));
        } else if (viewType == 2) {
            return new GameMedalLevelLevelViewHolder(inflateView(R.layout.game_item_medal_level_level, parent));
        } else if (viewType == 3) {
            return new GameMedalLevelTitleHolder(inflateView(R.layout.game_item_medal_level_title1, parent));
        } else if (viewType == 4) {
            return new GameMedalLevelTitleHolder(inflateView(R.layout.game_item_medal_level_title2, parent));
        } else if (viewType == 5) {
            return new GameMedalEmptyViewHolder(inflateView(R.layout.game_item_medal_level_mdeal_empty, parent));
        } else if (viewType == 6) {
            return new GameMedalLevelTitleHolder(inflateView(R.layout.game_item_medal_level_title3, parent));
        }

        // Any number outside 1 to 6 reaches this line, including the 0 returned after a failed
        // lookup. It gets the same level holder as type 2.
        return new GameMedalLevelLevelViewHolder(inflateView(R.layout.game_item_medal_level_level, parent));
    }
}
