/*
 * Abstract recycler adapter for game chat, parameterised with GameChatBaseViewHolder and String;
 * subclasses supply the construction and binding.
 */
package com.game.ui.chat.room;

import android.content.Context;

import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public abstract class GameChatAdapter extends BaseRecyclerAdapter<GameChatBaseViewHolder, String> {

    public GameChatAdapter(Context context) {
        super(context);
    }

}
