package com.lanvalix.md.main.widget;

import android.content.Context;

/**
 * Grid spacing as GridSpacingDecoration.
 */
public class GridSpacingDecoration2 extends GridSpacingDecoration {

    public GridSpacingDecoration2(Context context, int spanCount, int spacing) {
        super(context, spanCount, spacing);
    }
}
