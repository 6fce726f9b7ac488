package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab strip of the game room screens.
 */
public class TopTopTabLayout extends TabLayout {

    public TopTopTabLayout(Context context) {
        super(context);
    }

    public TopTopTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
