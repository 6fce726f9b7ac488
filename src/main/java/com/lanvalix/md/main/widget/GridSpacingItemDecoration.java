package com.lanvalix.md.main.widget;

import android.content.Context;

/**
 * Grid spacing as GridSpacingDecoration.
 */
public class GridSpacingItemDecoration extends GridSpacingDecoration {

    public GridSpacingItemDecoration(Context context, int spanCount, int spacing) {
        super(context, spanCount, spacing);
    }
}
