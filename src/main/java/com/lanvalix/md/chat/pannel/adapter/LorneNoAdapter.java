/*
 * Recycler adapter that shows GameInfo entries. Each holder is inflated from the double-game item
 * layout and receives the single click listener given at construction. Binding passes the item at
 * that position to LorneNoViewHolder.bind.
 */
package com.lanvalix.md.chat.pannel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.room.GameInfo;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public class LorneNoAdapter extends BaseRecyclerAdapter<LorneNoViewHolder, GameInfo> {
private View.OnClickListener clickListener;
public LorneNoAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
        }
@Override
public LorneNoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemRoot = inflateView(R.layout.footer_chatting_double_game_item, parent);
        // The listener is attached once, when the holder is created. Which game was tapped travels
        // through the tag that bind sets.
        return new LorneNoViewHolder(itemRoot, clickListener);
        }
@Override
public void onBindViewHolder(LorneNoViewHolder holder, int position) {
        holder.bind(getItem(position));
        }
        }
