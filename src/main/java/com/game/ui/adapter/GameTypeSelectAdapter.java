/*
 * Lists GameInfo entries as game types in a recycler view, passing the shared click listener to
 * each holder. indexOfType finds the row position for a given GameType.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.util.ObjectUtils;
import com.game.friends.android.R;
import com.game.model.room.GameInfo;
import com.game.ui.viewHolder.GameTypeSelectViewHolder;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

import java.util.List;

public class GameTypeSelectAdapter extends BaseRecyclerAdapter<GameTypeSelectViewHolder, GameInfo> {

    private RecyclerClickListener clickListener;

    public GameTypeSelectAdapter(Context context, RecyclerClickListener listener) {
        super(context);
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(GameTypeSelectViewHolder holder, int position) {
        holder.bind(getItem(position), clickListener);
    }

    /**
     * Scans the rows in order and returns the first whose id equals type.value. Returns -1 when
     * nothing matches or when the list fails the isNotEmptyCollection check. Example: ids 3, 5, 7
     * and type value 5 give 1.
     */
    public int indexOfType(GameType type) {
        final List<GameInfo> dataList = getDataList();
        if (ObjectUtils.isNotEmptyCollection(dataList)) {
            for (int i = 0, size = dataList.size(); i < size; i++) {
                GameInfo gameInfo = dataList.get(i);
                if (gameInfo.getId() == type.value) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public GameTypeSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameTypeSelectViewHolder(inflateView(R.layout.item_game_tyle_select_layout, parent));
    }
}
