/*
 * Spaces the cells of a three-column grid, with 1dp as the unit. RecyclerView's getItemOffsets and
 * the ExtendRecyclerView offset callback both go through onItemOffset.
 */
package com.lanvalix.md.image.select.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ResUtils;

import widget.md.view.swiperefresh.ExtendRecyclerView;

/**
 * 图片选择间隙修饰
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration implements ExtendRecyclerView.OnItemOffsetListener {

    /**
     * 1dp rounded to whole pixels; every offset below is a multiple of it.
     */
    private int spacing = Math.round(ResUtils.dpToPxFloat(1));

    /**
     * ItemOffset
     */
    @Override
    public void getItemOffsets(Rect rect, View child, RecyclerView view, RecyclerView.State state) {
        onItemOffset(rect, child, view);
    }

    @Override
    public void onItemOffset(Rect rect, View child, RecyclerView parent) {
        // An unplaced child gives -1 here; -1 % 3 is -1, so no case runs and rect is left
        // unchanged.
        int position = parent.getChildAdapterPosition(child);

        // 第一行额外留出顶部间距
        int top = position < 3 ? spacing * 3 : 0;

        // Example with spacing 1px: position 4 is column 1, so left 2, right 2, top 0, bottom 3.
        // The neighbouring right and left insets add to 3 units in each gap, the same as the outer
        // edges.
        int column = position % 3;
        switch (column) {
            case 0:
                rect.set(spacing * 3, top, spacing, spacing * 3);
                break;
            case 1:
                rect.set(spacing * 2, top, spacing * 2, spacing * 3);
                break;
            case 2:
                rect.set(spacing, top, spacing * 3, spacing * 3);
                break;
        }
    }
}
