/*
 * Scroll view that passes its new vertical offset to a single listener each time the scroll
 * position changes, after the default handling has run.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that reports its vertical scroll position on every scroll.
 */
public class SlideListenerScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    public SlideListenerScrollView(Context context) {
        super(context);
    }

    public SlideListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new scrollY in pixels; the horizontal offset and the old values are not
            // passed on.
            onScrollListener.onScroll(t);
        }
    }
}
