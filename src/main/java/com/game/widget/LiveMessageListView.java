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

    public LiveMessageListView(Context context) {
        this(context, null);
    }

    public LiveMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoScrollBottom(true);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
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
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                contentPressed = true;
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
