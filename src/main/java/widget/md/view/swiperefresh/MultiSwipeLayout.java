/*
 * Swipe-refresh layout whose single child is a FrameLayout holding the main content and the
 * optional empty and failed state views. State views are wrapped in a NestedScrollView that fills
 * the viewport, so even short layouts can be pulled, and they start hidden. canChildScrollUp
 * decides whether the pull gesture may start: it asks the first shown state view. If no state view
 * is shown, it falls back to defaultCanScrollUp, which returns true here and so blocks the gesture
 * unless a subclass overrides it.
 */
package widget.md.view.swiperefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MultiSwipeLayout extends SwipeRefreshLayout {

    protected NestedScrollView emptyScrollView;
    protected NestedScrollView failedScrollView;
    /**
     * The only direct child, added in the constructor; all content goes inside it, so
     * SwipeRefreshLayout has a single target.
     */
    private final FrameLayout contentLayout;

    public MultiSwipeLayout(Context context) {
        this(context, null);
    }

    public MultiSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentLayout = new FrameLayout(context);
        addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null)
            view.setVisibility(visible ? VISIBLE : GONE);
    }

    private static NestedScrollView createScrollContainer(Context context) {
        ContentScrollView container = new ContentScrollView(context);
        container.setVerticalScrollBarEnabled(false);
        container.setFillViewport(true);
        return container;
    }

    protected static boolean canViewScrollUp(View view) {
        // API 14 and later use the platform check, where -1 asks about scrolling toward the top.
        // On older versions, a list counts as scrolled if its first item is off screen or that
        // item's top lies above the padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return ViewCompat.canScrollVertically(view, -1);

        if (view instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) view;
            return (absListView.getChildCount() > 0)
                    && (absListView.getFirstVisiblePosition() > 0 || absListView
                    .getChildAt(0).getTop() < absListView.getPaddingTop());
        } else {
            return view.getScrollY() > 0;
        }
    }

    private static View unwrap(NestedScrollView scrollView) {
        // Returns the caller's inflated view from the wrapper, or the scroll view itself when the
        // inflated root already was one, which matches what inflateContent returned.
        if (scrollView != null && scrollView instanceof ContentScrollView)
            return scrollView.getChildAt(0);
        return scrollView;
    }

    public View inflateEmptyView(int layoutId) {
        return inflateContent(getContext(), layoutId, true);
    }

    public void hideStateViews() {
        setVisible(emptyScrollView, false);
        setVisible(failedScrollView, false);
    }

    protected FrameLayout getChildContentLayout() {
        return contentLayout;
    }

    public View getEmptyView() {
        return unwrap(emptyScrollView);
    }

    public View getFailedView() {
        return unwrap(failedScrollView);
    }

    private View inflateContent(Context context, int layoutId, boolean empty) {
        // Inflated against this layout without attaching, so the root's layout params are resolved
        // but the view is added only into contentLayout.
        View view = LayoutInflater.from(context).inflate(layoutId, this, false);
        view.setVisibility(VISIBLE);
        NestedScrollView scrollView;
        if (view instanceof NestedScrollView)
            scrollView = (NestedScrollView) view;
        else {
            scrollView = createScrollContainer(context);
            scrollView.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        if (empty)
            emptyScrollView = scrollView;
        else
            failedScrollView = scrollView;
        // The container starts hidden while the inner view is forced visible, so the visibility
        // setters on the container alone decide what shows.
        scrollView.setVisibility(GONE);
        contentLayout.addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return view;
    }

    protected void addContentView(View content) {
        contentLayout.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setEmptyVisible(boolean visible) {
        // Hiding the failed view first means the two states never show together when switching to
        // empty.
        if (visible) // failed view first
            setVisible(failedScrollView, false);
        setVisible(emptyScrollView, visible);
    }

    @Override
    public boolean canChildScrollUp() {
        View target = findFirstShown(emptyScrollView, failedScrollView);
        if (target != null)
            return canViewScrollUp(target);

        return defaultCanScrollUp();
    }

    protected static View findFirstShown(View... views) {
        for (View view : views) {
            // isShown requires the view and all its ancestors to be visible and attached. The
            // empty view is checked before the failed one.
            if (view != null && view.isShown())
                return view;
        }
        return null;
    }

    public boolean defaultCanScrollUp() {
        return true;
    }

    private static class ContentScrollView extends NestedScrollView {
        public ContentScrollView(Context context) {
            super(context);
        }
    }
}
