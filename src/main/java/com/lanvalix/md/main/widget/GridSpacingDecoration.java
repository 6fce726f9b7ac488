package com.lanvalix.md.main.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import widget.nice.rv.NiceRecyclerView;

/**
 * Spacing for a grid of equal-width cells: horizontal spacing between columns and, unless an
 * edge spacing is set, at both outer edges too; vertical spacing between rows.
 */
public class GridSpacingDecoration extends NiceRecyclerView.NiceItemDecoration {

    private final int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int edgeSpacing = -1;

    public GridSpacingDecoration(Context context, int spanCount, int spacing) {
        this.spanCount = Math.max(1, spanCount);
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacing;
    }

    public void setSpacing(int spacing) {
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public void setEdgeSpacing(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    protected void getNiceItemOffsets(Rect outRect, NiceRecyclerView niceRv, View view, int pos, RecyclerView.State state) {
        int column = pos % spanCount;
        int edge = edgeSpacing >= 0 ? edgeSpacing : horizontalSpacing;
        // Each cell gets the same share of the total spacing, so all cells keep the same width.
        float share = (2f * edge + (spanCount - 1) * horizontalSpacing) / spanCount;
        float left = edge + column * (horizontalSpacing - share);
        outRect.left = Math.round(left);
        outRect.right = Math.round(share - left);
        outRect.top = pos < spanCount ? 0 : verticalSpacing;
        outRect.bottom = 0;
    }
}
