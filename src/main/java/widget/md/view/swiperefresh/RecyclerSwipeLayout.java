/*
 * Combines a pull-to-refresh container with a vertical RecyclerView whose footer drives load more.
 * A refresh starts from a swipe or from beginRefresh and reaches the client through
 * internalRefreshListener; load more starts from a downward scroll near the list end or from a
 * footer tap. Both paths end in the client's RefreshLoadListener. The shared loadState (-1
 * finished, 0 idle, 1 loading) and the noMore flag gate both paths, and finishLoading must be
 * called after each request to stop the spinner and reset the footer. The footer view comes from a
 * StateSwitchHelper, which setAdapter creates by default when none was set and more data is
 * expected.
 */
package widget.md.view.swiperefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.stats.ExceptionStats;
import app.util.ResUtils;
import base.common.logger.AppLogger;
import com.lanvalix.md.main.utils.ResourceUtils;
import com.game.friends.android.R;

import widget.ui.view.utils.ViewUtil;

/**
 * this class is a simple wrap of the {@link RecyclerView} and {@link SwipeRefreshLayout}. <br>
 * with a custom load more feature, call {@link #setHasMore(boolean)} to show or hide the load more footer <br>
 */
public class RecyclerSwipeLayout extends MultiSwipeLayout {

    private InnerRecyclerView recyclerView;

    private RefreshLoadListener refreshListener;

    /**
     * Set to true once the client reports there is no more data; while true, scrolling never
     * triggers load more, footer layout checks are skipped and setAdapter binds no footer.
     */
    private boolean noMore = false;

    /**
     * Number of items from the end at which scrolling triggers load more; the default of -1 turns
     * scroll-triggered load more off, though a footer tap still works.
     */
    private int preLoadPosition = -1;

    private boolean scrollBarNone;

    // -1: no more data, 0: normal, 1: loading
    private int loadState = 0;

    /**
     * Records that swiping was enabled before beginRefresh disabled it, so showRefreshingTask
     * knows to enable it again.
     */
    private boolean swipeWasEnabled = false;

    private StateSwitchHelper stateSwitchHelper;

    /**
     * Pointer and Y position captured on ACTION_DOWN; lastTouchY is not updated on moves, so the
     * reported scroll delta is the total distance since the finger went down.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastTouchY;

    private boolean rankTypeEnabled;
    private String rankTypeText;
    private ScrollListener scrollListener;

    private Runnable pendingAction;

    /**
     * Owns the footer view and maps the three load states onto its appearance; the layout calls
     * setState whenever loadState changes.
     */
    public static abstract class StateSwitchHelper {
        protected View view;

        public StateSwitchHelper(View view) {
            this.view = view;
        }

        public abstract void setState(int state);
    }

    public interface RefreshLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private SwipeRefreshLayout.OnRefreshListener internalRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A swipe refresh during a running load more is cancelled at once, so the two requests
            // never overlap.
            if (loadState == 1) {
                setRefreshing(false);
            } else {
                notifyListener(true);
            }
        }
    };

    private Runnable showRefreshingTask = new Runnable() {

        @Override
        public void run() {
            // Swiping was disabled in beginRefresh while this task waited in the queue; it is
            // enabled again only if it was enabled before.
            if (swipeWasEnabled) {
                swipeWasEnabled = false;
                setEnabled(true);
            }
            setRefreshing(true);
            // SwipeRefreshLayout tells its listener only of a swipe, so a begun refresh is passed on here.
            internalRefreshListener.onRefresh();
        }
    };

    private Runnable pendingActionTask = new Runnable() {

        @Override
        public void run() {
            // The action's exceptions are logged, not rethrown, so finishLoading still runs and
            // the pending action is always cleared.
            if (pendingAction != null) {
                try {
                    pendingAction.run();
                } catch (Throwable e1) {
                    AppLogger.e(e1);
                }
                finishLoading();
                pendingAction = null;
            }
        }
    };

    public interface ScrollListener {
        void onScroll(int dy);
    }

    public RecyclerSwipeLayout(Context context) {
        super(context);
        initView(context, null);
    }


    @Override
    public boolean canScrollVertically(int direction) {
        // While findFirstShown returns a view from the empty or failed scroll views, the layout
        // reports that it cannot scroll, whatever the list's own position.
        View firstShow = findFirstShown(emptyScrollView, failedScrollView);
        if (firstShow != null) {
            return false;
        }
        return ViewCompat.canScrollVertically(recyclerView, direction);
    }

    public ExtendRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public StateSwitchHelper getStateSwitchHelper() {
        return stateSwitchHelper;
    }

    public boolean isLoading() {
        return loadState == 1;
    }

    /**
     * A refresh is not started while a refresh or load more is already running.
     */
    public void beginRefresh() {
        if (isBusy()) {
            return;
        }
        if (isEnabled()) {
            swipeWasEnabled = true;
        }
        // Swiping stays disabled until the posted task runs, so a user swipe cannot start a second
        // refresh in the meantime.
        setEnabled(false);
        // Posting queues the task on the view's message queue instead of running it inside the
        // caller.
        post(showRefreshingTask);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastTouchY = getMotionEventY(ev, activePointerId);
                break;
            case MotionEvent.ACTION_MOVE:
                // This local copy shadows the field; an invalid id means no ACTION_DOWN was seen,
                // and the event is then not intercepted.
                int activePointerId = this.activePointerId;
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }
                if (scrollListener != null) {
                    // Example: a down at y=300 followed by a move to y=260 reports -40; a further
                    // move to y=250 reports -50, because both are measured from the down position.
                    float eventY = getMotionEventY(ev, activePointerId);
                    float y = eventY - lastTouchY;
                    scrollListener.onScroll((int) y);
                }

        }
        return super.onInterceptTouchEvent(ev);
    }

    private static float getMotionEventY(MotionEvent ev, int pointerId) {
        int index = ev.findPointerIndex(pointerId);
        // A pointer index below zero means the pointer is absent from this event, and -1 is
        // returned in place of a coordinate.
        return index < 0 ? -1 : ev.getY(index);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Errors while restoring saved state are reported to the stats service and swallowed, so a
        // bad saved state does not crash the screen.
        try {
            super.onRestoreInstanceState(state);
        } catch (Throwable e) {
            ExceptionStats.logException(e);
        }
    }

    /**
     * Register a callback to be invoked on refresh and on load more.
     *
     * @param l The callback to execute.
     */
    public void setIRefreshListener(RefreshLoadListener l) {
        this.refreshListener = l;
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener l) {
        // The given listener is ignored and the internal one is always installed; clients receive
        // refreshes through setIRefreshListener instead.
        super.setOnRefreshListener(internalRefreshListener);
    }


    /**
     * custom pre load load more position, the default position is -1, a negative position disables load more on scroll
     */
    public void setPreLoadPosition(int preLoadPosition) {
        this.preLoadPosition = preLoadPosition;
    }

    public void setRankType(boolean rankType, String rankText) {
        this.rankTypeEnabled = rankType;
        this.rankTypeText = rankText;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setStateSwitchHelper(StateSwitchHelper stateSwitchHelper) {
        this.stateSwitchHelper = stateSwitchHelper;
    }

    private void notifyListener(boolean fromRefresh) {
        if (refreshListener != null) {
            if (fromRefresh) {
                refreshListener.onRefresh();
            } else {
                refreshListener.onLoadMore();
            }
        }
    }

    protected void runPendingAction() {
        if (pendingAction != null) {
            // Posting runs the action on a later pass of the message queue, after which
            // pendingActionTask finishes loading.
            post(pendingActionTask);
        }
    }

    @Override
    public boolean defaultCanScrollUp() {
        return canViewScrollUp(recyclerView);
    }

    public void finishLoading() {
        if (isRefreshing()) {
            setRefreshing(false);
        }
        // With more data the footer returns to idle; with no more data it moves to finished only
        // if a load more was running, and otherwise keeps its state.
        if (!noMore) {
            setLoadState(0);
        } else if (loadState == 1) {
            setLoadState(-1);
        }
    }

    public boolean isBusy() {
        return isRefreshing() || isLoading();
    }

    public void setHasMore(boolean hasMore) {
        // toggleFooter returns false when no footer view exists; in that case only a no-more
        // report is recorded, and a has-more report leaves noMore unchanged.
        boolean canToggle = recyclerView.toggleFooter(hasMore);
        if (canToggle) {
            noMore = !hasMore;
        } else {
            if (!hasMore) {
                noMore = true;
            }
        }
    }

    private void setLoadState(int loadState) {
        this.loadState = loadState;
        // stateSwitchHelper must be non-null here; it is created in setAdapter or supplied through
        // setStateSwitchHelper.
        stateSwitchHelper.setState(loadState);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerSwipeLayout);
        scrollBarNone = typedArray.getBoolean(R.styleable.RecyclerSwipeLayout_scrollBarNone, false);
        typedArray.recycle();
        setColorSchemeColors(ResourceUtils.getColor(R.color.color6050FF));
        // Any argument is ignored by the override, so this call installs internalRefreshListener.
        setOnRefreshListener(null);
        recyclerView = new InnerRecyclerView(context, scrollBarNone);
        recyclerView.createOrientedLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);//init content view before add footer
        addContentView(recyclerView);
    }


    public RecyclerSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private StateSwitchHelper createDefaultStateSwitchHelper(final Context context) {
        final FrameLayout frameLayout = new FrameLayout(context);
        //init default layout
        final int padding = Math.round(ResUtils.dpToPxFloat(12));
        frameLayout.setPadding(padding, padding, padding, padding);

        final ProgressBar progressBar = new ProgressBar(context);
        final int pWidth = Math.round(ResUtils.dpToPxFloat(24));
        progressBar.setIndeterminateDrawable(app.util.ResUtils.getDrawable2(R.drawable.md_progress_loading_orange_small));
        progressBar.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        pParams.width = pWidth;
        pParams.height = pWidth;
        frameLayout.addView(progressBar, pParams);

        final TextView hintText = new TextView(context);
        hintText.setText(R.string.xlistview_footer_hint_normal);
        hintText.setGravity(Gravity.CENTER);
        hintText.setTextColor(0xFFA6B0BD);
        hintText.setTextSize(14);
        frameLayout.addView(hintText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        return new StateSwitchHelper(frameLayout) {

            @Override
            public void setState(int state) {
                switch (state) {
                    case 0:
                        progressBar.setVisibility(View.INVISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                        hintText.setText(R.string.xlistview_footer_hint_normal);
                        break;
                    case 1:
                        hintText.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case -1:
                        hintText.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        // rankTypeText is read each time the state becomes -1, so setRankType
                        // takes effect only for later changes to the finished state.
                        if (rankTypeEnabled) {
                            hintText.setText(rankTypeText);
                        } else {
                            hintText.setText(R.string.xlistview_footer_hint_finish);
                        }
                        break;
                }
            }
        };
    }


    private class InnerRecyclerView extends ExtendRecyclerView implements OnLayoutChangeListener {

        private View footerView;

        private int footerHeight;

        public InnerRecyclerView(Context context, boolean scrollBarNone) {
            // The wrapped theme chooses the scrollbar style at construction time; scrollBarNone
            // cannot change it later.
            super(new ContextThemeWrapper(context, scrollBarNone ? R.style
                    .InnerRecyclerView_NoneScrollBars : R.style.InnerRecyclerView));
            setItemAnimator(null);
            // The list listens to its own layout changes to decide whether the footer should be
            // visible.
            addOnLayoutChangeListener(this);
            setBackgroundColor(Color.TRANSPARENT);
        }

        // true when load more must not be triggered now
        private boolean updateHeaderCount() {
            return fixedFooterView == null || outAdapter == null || preLoadPosition < 0
                    || noMore || isBusy() || loadState == -1;
        }

        private void bindFooter() {
            this.footerView = stateSwitchHelper.view;
            // The footer height is measured once, when the footer is bound, and onLayoutChange
            // later compares gaps against it.
            this.footerHeight = ViewUtil.getMeasuredHeight(footerView);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A footer tap starts load more only when no refresh or load runs and the
                    // finished state has not been reached.
                    if (isBusy() || loadState == -1) {
                        return;
                    }
                    loadState = 1;
                    stateSwitchHelper.setState(loadState);
                    notifyListener(false);
                }
            });

            setFixedFooterView(footerView);
            // The footer's background moves to the fixed footer container, so it covers the
            // container and is not drawn twice.
            Drawable footerBack = footerView.getBackground();
            ViewCompat.setBackground(footerView, null);
            ViewCompat.setBackground(fixedFooterView, footerBack);
            // The footer starts hidden; onLayoutChange or setHasMore makes it visible.
            footerView.setVisibility(GONE);
        }

        private boolean toggleFooter(boolean hasMore) {
            // When the footer was added without bindFooter, its view is taken as the first child
            // of the fixed footer container.
            if (footerView == null && fixedFooterView != null) {
                footerView = fixedFooterView.getChildAt(0);
            }
            boolean canHandle;
            if (footerView != null) {
                footerView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
                canHandle = true;
            } else {
                canHandle = false;
            }
            return canHandle;
        }

        @Override
        public void onScrolled(int dx, int dy) {
            super.onScrolled(dx, dy);

            if (updateHeaderCount()) {
                return;
            }
            // Only downward scrolls are checked. Example: 20 items, 1 header, 1 footer and
            // preLoadPosition 3 give 20+1+1-3 = 19, so loading starts once the last attached child
            // sits at adapter position 19 or later; because loadState becomes 1, isBusy stops
            // further triggers until finishLoading.
            if (dy > 0) {
                View lastView = getChildAt(getChildCount() - 1);
                if (lastView != null) {
                    int lastPosition = getChildAdapterPosition(lastView);
                    int loadMorePosition = outAdapter.getItemCount() + getHeaderCount() + getFooterCount() - preLoadPosition;
                    if (lastPosition >= loadMorePosition) {
                        loadState = 1;
                        stateSwitchHelper.setState(loadState);
                        notifyListener(false);
                    }
                }
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (fixedFooterView == null  || noMore || bottom <= 0) {
                return;
            }
            // A visible footer stays shown only while the gap between the layout's bottom and the
            // footer's top is at most footerHeight. Example: bottom 1000, top 960, height 48 gives
            // 40, so the footer shows; a top of 500 gives 500, so it hides.
            if(fixedFooterView.isShown()) {
                if (bottom- fixedFooterView.getTop() <= footerHeight) {
                    toggleFooter(true);
                } else {
                    toggleFooter(false);
                }
            } else {
                // A hidden footer is shown, so its position can be checked on the next layout
                // pass.
                toggleFooter(true);
            }
        }

        @Override
        public void setAdapter(RecyclerView.Adapter adapter) {
            // The footer is bound before the adapter is attached, and only while more data is
            // possible; a custom helper must be set before this call to replace the default one.
            if (!noMore) {
                if (stateSwitchHelper == null) {
                    stateSwitchHelper = createDefaultStateSwitchHelper(getContext());
                }
                bindFooter();
            }
            super.setAdapter(adapter);
        }

        /**
         * Decorations passed through this overload are discarded; nothing is added to the list.
         */
        @Override
        public void addItemDecoration(RecyclerView.ItemDecoration recycler, int position) {

        }
    }

}
