package com.lanvalix.md.main.chats.adapter;

import android.content.Context;

import com.lanvalix.data.model.MDConvInfo;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

/**
 * Base of the conversation list adapters; items are MDConvInfo rows.
 */
public abstract class MDConvBaseAdapter<T extends MDConvBaseViewHolder> extends BaseRecyclerAdapter<T, MDConvInfo> {

    protected final MDConvClickListeners clickListeners;
    /**
     * True when the list is shown inside a game room.
     */
    protected boolean gameRoomMode;

    public MDConvBaseAdapter(Context context, MDConvClickListeners clickListeners) {
        super(context);
        this.clickListeners = clickListeners;
    }

    public void setGameRoomMode(boolean gameRoomMode) {
        this.gameRoomMode = gameRoomMode;
    }

    /**
     * Position of the conversation with this id, or -1.
     */
    public int indexOfConv(long convId) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getConvId() == convId) {
                return i;
            }
        }
        return -1;
    }
}
