/*
 * Recycler view with helpers that create and install layout managers and scroll a position to a
 * pixel offset from the top or bottom edge. Top alignment calls scrollToPositionWithOffset on
 * linear and staggered managers directly. Bottom alignment first jumps to the position, then posts
 * ScrollToPositionTask, which measures the laid-out item and scrolls by the remaining difference.
 * One task instance is shared, and each request overwrites its fields.
 */
package widget.md.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class FastRecyclerView extends RecyclerView {

    /**
     * Reused for every posted bottom-aligned scroll; its fields are set just before each post.
     */
    private ScrollToPositionTask scrollTask = new ScrollToPositionTask();

    public FastRecyclerView(Context context) {
        super(context);
    }

    public FastRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void scheduleScroll(int position, int offset, boolean alignStart, boolean smooth) {
        // Any fling is stopped first so it cannot move the list after the jump. A non-positive
        // offset ends here, after the jump. Otherwise the correction is posted rather than run
        // now, because findViewByPosition only finds laid-out items.
        stopScroll();
        scrollToPosition(position);
        if (offset <= 0)
            return;

        scrollTask.position = position;
        scrollTask.offset = offset;
        scrollTask.alignStart = alignStart;
        scrollTask.smooth = smooth;
        post(scrollTask);
    }

    public GridLayoutManager createGridLayoutManager(int spanCount) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        setLayoutManager(layoutManager);
        return layoutManager;
    }

    public LinearLayoutManager createLinearLayoutManager(int orientation, boolean reverse) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), orientation, reverse);
        setLayoutManager(layoutManager);
        return layoutManager;
    }

    public LinearLayoutManager createOrientedLayoutManager(int orientation) {
        return createLinearLayoutManager(orientation, false);
    }

    public void setSelection(int position) {
        scrollToPosition(position);
    }

    /**
     * align from bottom of view
     *
     * @param position position of data
     * @param offset   item offset
     */
    public void setSelectionFromBottom(int position, int offset) {
        scheduleScroll(position, offset, false, false);
    }

    /**
     * align from top of view
     *
     * @param position position of data
     * @param offset   item offset
     */
    public void setSelectionFromTop(int position, int offset) {
        // Grid managers take the LinearLayoutManager branch, since GridLayoutManager extends it.
        // Other manager types are left unscrolled.
        stopScroll();
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null)
            return;

        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    public LinearLayoutManager createHorizontalLayoutManager() {
        // 0 and 1 are the values of LinearLayoutManager.HORIZONTAL and VERTICAL.
        return createLinearLayoutManager(0, false);
    }

    public LinearLayoutManager createVerticalLayoutManager() {
        return createLinearLayoutManager(1, false);
    }

    final class ScrollToPositionTask implements Runnable {

        boolean alignStart = true;
        boolean smooth = true;
        int offset;
        int position;

        @Override
        public void run() {
            // Any exception is swallowed, such as the one raised when the position is not laid out
            // and findViewByPosition returns null, so the correction is simply skipped.
            try {
                LayoutManager layoutManager = getLayoutManager();
                if (layoutManager == null)
                    return;

                // The scrolling axis decides whether the left and right edges or the top and
                // bottom edges are used.
                boolean horizontal = layoutManager.canScrollHorizontally();
                View v = layoutManager.findViewByPosition(position);
                if (horizontal) {
                    if (alignStart) {
                        if (smooth)
                            smoothScrollBy(v.getLeft() - offset, 0);
                        else
                            scrollBy(v.getLeft() - offset, 0);
                    } else {
                        if (smooth)
                            smoothScrollBy(offset - (getWidth() - v.getRight()), 0);
                        else
                            scrollBy(offset - (getWidth() - v.getRight()), 0);
                    }
                } else {
                    // Start alignment scrolls by the item's edge minus the offset: with top 300
                    // and offset 20 it scrolls by 280, leaving the item 20px from the top.
                    if (alignStart) {
                        if (smooth)
                            smoothScrollBy(0, v.getTop() - offset);
                        else
                            scrollBy(0, v.getTop() - offset);
                    } else {
                        // End alignment: with height 1000, bottom 900 and offset 50, it scrolls by
                        // 50 - 100 = -50, moving the item down so its bottom sits 50px above the
                        // edge.
                        if (smooth)
                            smoothScrollBy(0, offset - (getHeight() - v.getBottom()));
                        else
                            scrollBy(0, offset - (getHeight() - v.getBottom()));
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
