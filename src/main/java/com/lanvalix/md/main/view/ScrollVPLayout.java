package com.lanvalix.md.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical holder of a main page's tab strip and its view pager.
 */
public class ScrollVPLayout extends LinearLayout {

    public ScrollVPLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ScrollVPLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
