package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Message list of a room. While a finger is on it, isContentPressed is true so new messages wait
 * instead of moving the rows under the finger. It follows new messages while its last one is in
 * sight, and stays where a finger scrolled it back.
 */
public class LiveMessageListView extends ListView {

    private OnChatMsgScrollListener chatMsgScrollListener;
    private boolean contentPressed;
    private boolean bottomShown = true;
    private boolean toEnd;

    public LiveMessageListView(Context context) {
        this(context, null);
    }

    public LiveMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoScrollBottom(true);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    toEnd = false;
                }
                if (chatMsgScrollListener != null) {
                    chatMsgScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                bottomShown = !view.canScrollVertically(1);
                if (chatMsgScrollListener != null) {
                    chatMsgScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setOnChatMsgScrollListener(OnChatMsgScrollListener listener) {
        this.chatMsgScrollListener = listener;
    }

    public boolean isContentPressed() {
        return contentPressed;
    }

    public void setAutoScrollBottom(boolean autoScroll) {
        setTranscriptMode(autoScroll ? TRANSCRIPT_MODE_NORMAL : TRANSCRIPT_MODE_DISABLED);
    }

    /**
     * True when the last message was on screen as the list was last laid out or scrolled; messages
     * added since then and not yet laid out don't count.
     */
    public boolean inBottom() {
        return bottomShown;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        toEnd = position >= getCount() - 1;
        super.smoothScrollToPosition(position);
    }

    /**
     * A row grows on its first draw when its text splits into two rows. While the end is in sight,
     * or a smooth scroll goes to it, and no finger is on the list, the list goes on to its end, so
     * that the last row stands whole; a smooth scroll that a grown row cut short ends there, idle.
     */
    @Override
    protected void layoutChildren() {
        boolean keepEnd = (bottomShown || toEnd) && !contentPressed;
        super.layoutChildren();
        while (keepEnd && canScrollVertically(1)) {
            scrollListBy(Math.max(1, getChildAt(getChildCount() - 1).getBottom() - getHeight() + getPaddingBottom()));
        }
        if (keepEnd && toEnd) {
            // the smooth scroll stops; a step cut short doesn't tell that the list is idle, so it is told here
            smoothScrollBy(0, 0);
            if (toEnd && chatMsgScrollListener != null) {
                chatMsgScrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_IDLE);
            }
            toEnd = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                contentPressed = true;
                toEnd = false;
                break;
            case MotionEvent.ACTION_UP:
                contentPressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                contentPressed = false;
                if (chatMsgScrollListener != null) {
                    chatMsgScrollListener.onTouchCancel();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
