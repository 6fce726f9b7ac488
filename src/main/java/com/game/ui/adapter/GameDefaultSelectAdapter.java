/*
 * Lists avatar strings for picking a default avatar. Until setSelectedAvatar is first called, rows
 * bind with the click listener only. From then on, every row also receives the chosen avatar
 * string so it can show which one is selected.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.ui.viewHolder.GameDefaultSelectViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.ui.click.RecyclerClickListener;

public class GameDefaultSelectAdapter  extends BaseRecyclerAdapter<GameDefaultSelectViewHolder, String> {

    private RecyclerClickListener itemListener;
    private String selectedAvatar = "";
    /**
     * Once set to true this stays true, so there is no path back to the bind without a selection.
     */
    private boolean hasSelected = false;

    public void setSelectedAvatar(String selectedAvatar) {
        this.selectedAvatar = selectedAvatar;
        hasSelected = true;
        // Rebinds all rows, since any row may need to change how it shows selection, not just the
        // newly chosen one.
        notifyDataSetChanged();
    }

    public GameDefaultSelectAdapter(Context context, RecyclerClickListener itemListener) {
        super(context);
        this.itemListener = itemListener;
    }

    @Override
    public GameDefaultSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameDefaultSelectViewHolder(inflateView(R.layout.item_game_user_select_default_avatar, parent));
    }

    @Override
    public void onBindViewHolder(GameDefaultSelectViewHolder holder, int position) {
        if (hasSelected) {
            holder.bind(getItem(position), itemListener, selectedAvatar);
        } else {
            holder.bind(getItem(position), itemListener);
        }
    }
}
