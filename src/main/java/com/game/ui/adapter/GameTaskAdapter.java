/*
 * Lists GameTask items and tracks checked tasks by their numeric id in selectedIds. addTask and
 * removeTask change that list and redraw the whole adapter, and each bind reads the list to set
 * the row's checked state.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.task.GameTask;
import com.game.model.task.GameTaskId;
import com.game.ui.viewHolder.GameTaskViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameTaskAdapter extends BaseRecyclerAdapter<GameTaskViewHolder, GameTask> {

    private View.OnClickListener clickListener;
    /**
     * A list, not a set. Adding the same id twice stores two copies, and one removeTask takes out
     * only one, so the row stays checked.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    public GameTaskAdapter(Context context, View.OnClickListener listener) {
        super(context);
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(GameTaskViewHolder holder, int position) {
        final GameTask gameTask = getItem(position);
        // The checked state comes from selectedIds, not from the task, so it survives rebinding
        // and recycling.
        boolean isChecked = selectedIds.contains(gameTask.gameTaskId.value);
        holder.bind(getItem(position), isChecked);
    }

    public boolean containsTask(GameTaskId gameTaskId){
        return selectedIds.contains(gameTaskId.value);
    }

    public void removeTask(GameTaskId gameTaskId){
        // Boxing the id makes this remove by value; a bare int would pick remove(int index) and
        // drop an entry by position.
        selectedIds.remove(Integer.valueOf(gameTaskId.value));
        notifyDataSetChanged();
    }

    @Override
    public GameTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameTaskViewHolder(inflateView(R.layout.game_item_task, parent), clickListener);
    }

    public void addTask(GameTaskId gameTaskId) {
        // No duplicate check is made here; calling containsTask first avoids a second copy.
        selectedIds.add(gameTaskId.value);
        notifyDataSetChanged();

    }
}
