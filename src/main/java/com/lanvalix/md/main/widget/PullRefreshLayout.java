/*
 * A MultiSwipeRefreshLayout that adds nothing but the two view constructors, so layouts can
 * declare it by this class name.
 */
package com.lanvalix.md.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import widget.nice.swipe.MultiSwipeRefreshLayout;

/**
 * The refresh list used on the main screens.
 */
public class PullRefreshLayout extends MultiSwipeRefreshLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
