package com.lanvalix.md.main.widget;

import android.content.Context;

/**
 * Grid spacing with its own names for the horizontal and vertical space.
 */
public class GridSpaceDecoration extends GridSpacingDecoration {

    public GridSpaceDecoration(Context context, int spanCount, int spacing) {
        super(context, spanCount, spacing);
    }

    public void setHorizontalSpace(int space) {
        setHorizontalSpacing(space);
    }

    public void setVerticalSpace(int space) {
        setVerticalSpacing(space);
    }
}
