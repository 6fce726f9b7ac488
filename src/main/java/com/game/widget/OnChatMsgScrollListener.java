package com.game.widget;

import android.widget.AbsListView;

/**
 * Scroll listener of the room's message list; also told when a touch on it is cancelled.
 */
public interface OnChatMsgScrollListener extends AbsListView.OnScrollListener {

    void onTouchCancel();
}
