/*
 * Abstract RecyclerView that adds header views, footer views, a load-more footer and decorations
 * that skip the extra rows. setAdapter wraps the caller's adapter in a HeaderFooterAdapter that
 * shares this view's header and footer lists, and releases any earlier wrapper. Layout managers
 * are set only through useLinearLayout, gridLayout or gridLayoutScrollable, because
 * setLayoutManager is disabled; they also tell the wrapper the layout type, in either order with
 * setAdapter. Loading moves through LoadStatus: stopping a downward scroll near the end, or
 * tapping the footer, goes from Normal to Loading and calls the listener, and the caller must
 * answer with loadComplete or loadNoMore. Layout changes update whether the load-more footer
 * shows.
 */
package widget.nice.rv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import com.lanvalix.common.logger.EventLog;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class NiceRecyclerView extends RecyclerView implements View.OnLayoutChangeListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public enum LoadStatus {

        Normal,
        Loading,
        NoMore,
        None;
    }

    /**
     * Called each time a load starts, after the load-more view shows Loading.
     */
    private OnLoadMoreListener loadMoreListener;
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    private boolean loadEnable = true;
    private boolean autoLoadEnable = true;
    private boolean showNoOneScreen = false;

    protected NiceRecyclerView.LoadMoreView loadMoreView;
    /**
     * A negative value turns off automatic loading; setLoadOffset sets how many rows before the
     * end it starts.
     */
    private int loadOffset = -1;
    /**
     * Vertical step of the latest scroll, so only a downward scroll can start a load.
     */
    private int lastScrollDy;
    protected LoadStatus loadStatus = LoadStatus.None;
    /**
     * True once setAdapter has run, even with null; setLoadEnable only reaches the wrapper after
     * that.
     */
    private boolean adapterAttached;

    /**
     * The caller's adapter, as given to setAdapter; getAdapter returns the wrapper instead.
     */
    private RecyclerView.Adapter outerAdapter;
    private HeaderFooterAdapter wrapperAdapter;

    public NiceRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public NiceRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NiceRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        this.setHasFixedSize(true);
        setItemAnimator(null);
        addOnLayoutChangeListener(this);
        // Runs inside the constructor, so a subclass implementing createLoadMoreView sees its own
        // fields before their initializers have run.
        loadMoreView = createLoadMoreView(context);
    }

    protected abstract NiceRecyclerView.LoadMoreView createLoadMoreView(Context context);

    /**
     * 加载更多视图
     */
    public static abstract class LoadMoreView {
        /**
         * The view placed in the load-more container; bindFooter skips a null one.
         */
        View itemView;

        public LoadMoreView(@NonNull View itemView) {
            this.itemView = itemView;
        }

        /**
         * Called on every status change made here, so the view can match Loading, Normal or
         * NoMore.
         */
        protected abstract void onLoadStatusChanged(@NonNull LoadStatus status);
    }

    /**
     * 强制隐藏footer
     */
    static class LoadMoreContainer extends FrameLayout {
        /**
         * False collapses the container to zero height on the next measure.
         */
        boolean visibleFlag;

        public LoadMoreContainer(Context context) {
            super(context);
        }

        /**
         * The only way a click listener is set; the public setter below ignores outside callers.
         */
        void setClickListenerInternal(OnClickListener l) {
            super.setOnClickListener(l);
        }

        @Override
        public void setOnClickListener(OnClickListener l) {
        }

        /**
         * With the flag off, or no child, the height spec is forced to exact 0, so the container
         * takes no room yet stays in the adapter.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            //强制隐藏
            super.onMeasure(widthMeasureSpec, (!visibleFlag || getChildCount() <= 0) ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY) : heightMeasureSpec);
        }
    }


    /**
     * Measures a view with no parent, giving its natural size for use as the footer height.
     */
    static void measureView(View v) {
        if (v == null) return;
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = 0;
        int heightSpec = 0;

        // A positive size becomes EXACTLY; otherwise the mode stays 0, which is UNSPECIFIED.
        if (p.width > 0) {
            widthSpec = MeasureSpec.EXACTLY;
        }
        if (p.height > 0) {
            heightSpec = MeasureSpec.EXACTLY;
        }
        // With a layout height of 48 the child spec is EXACTLY 48 and the view measures 48 high;
        // wrap or match sizes are measured without a limit.
        int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, widthSpec), 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, heightSpec), 0, lpHeight);
        v.measure(childWidthSpec, childHeightSpec);
    }

    public boolean isLoading() {
        return loadStatus == LoadStatus.Loading;
    }

    public interface BinderProvider {
        BinderHolder getBinder();
    }

    /**
     * 使用{@link LinearLayoutManager}布局
     *
     * @return {@link LinearLayoutManager}
     */
    public LinearLayoutManager useLinearLayout() {
        // Tells the wrapper the layout type, then sets the manager through the base class, since
        // this class's setLayoutManager does nothing.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        attachLayoutManager(manager);
        super.setLayoutManager(manager);
        return manager;
    }

    /**
     * Used only by the footer click. It starts a load only from Normal.
     */
    protected void loadMore() {
        // Loading or NoMore make this a no-op, so repeated taps do not start a second load.
        if (loadStatus == LoadStatus.Normal) {
            startLoading();
        }
    }

    public NiceRecyclerView setAutoLoadEnable(boolean autoLoadEnable) {
        this.autoLoadEnable = autoLoadEnable;
        return this;
    }

    /**
     * The view is updated before the listener runs, so it already shows Loading while the load
     * begins.
     */
    private void startLoading() {
        loadStatus = LoadStatus.Loading;
        if (null != loadMoreView) {
            loadMoreView.onLoadStatusChanged(loadStatus);
        }
        if (null != loadMoreListener) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Ignored while loading is off or before a wrapped adapter exists.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (!loadEnable || outerAdapter == null || wrapperAdapter == null) {
            return;
        }
        // Loads only when scrolling stops, the last scroll step went down, an offset has been
        // set, and auto loading is on.
        if (state == SCROLL_STATE_IDLE && lastScrollDy > 0 && loadOffset >= 0 && autoLoadEnable) {
            if (loadStatus == LoadStatus.Normal) {
                // The last laid-out child is taken as the lowest visible row.
                View childView = getChildAt(getChildCount() - 1);
                int pos = getChildAdapterPosition(childView);
                // Counts against the wrapper, load-more cell included. With 2 headers, 20 items,
                // no footers (23 rows) and an offset of 3, any position of 19 or more starts a
                // load.
                if (pos >= wrapperAdapter.getItemCount() - loadOffset - 1) {
                    //start load more
                    startLoading();
                }
            }
        }
    }

    /**
     * Keeps the latest step so that onScrollStateChanged can tell the direction of the scroll.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        lastScrollDy = dy;
    }

    /**
     * Wrapped items only, headers and footers not included; 0 while no adapter is set.
     */
    public int getAdapterCount() {
        return getAdapter() != null && outerAdapter != null ? outerAdapter.getItemCount() : 0;
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public RecyclerView.Adapter getOutAdapter() {
        return outerAdapter;
    }

    /**
     * Pushes the header count into adapters of type BaseRecyclerAdapter; anything that call throws
     * is logged and not rethrown.
     */
    private void updateHeaderCount() {
        if (!ObjectUtils.isNull(outerAdapter) && outerAdapter instanceof BaseRecyclerAdapter) {
            try {
                EventLog.eventD("updateHeaderCount");
                ((BaseRecyclerAdapter) (outerAdapter)).setHeaderCount(getHeaderCount());
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
    }

    /**
     * Out-of-range indexes give null rather than an exception.
     */
    public View getHeaderView(int index) {
        return index >= 0 && index < headerViews.size() ? headerViews.get(index) : null;
    }

    /**
     * Same order as useLinearLayout: the wrapper learns the type before the manager is set.
     */
    public GridLayoutManager gridLayout(int spanCount) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        attachLayoutManager(manager);
        super.setLayoutManager(manager);
        return manager;
    }

    /**
     * 设置加载更多时差，在配置范围内提前加载更多
     */
    public NiceRecyclerView setLoadOffset(int loadOffset) {
        // Read only when a scroll stops, so the change applies to the next scroll.
        this.loadOffset = loadOffset;
        return this;
    }

    /**
     * The list is shared with the wrapper, so the new footer is part of its count straight away.
     */
    public void addFooterView(View view) {
        if (view == null) {
            return;
        }
        int count = getFooterCount();
        footerViews.add(view);
        // Notified through the caller's adapter, whose observers are the RecyclerView's. With 2
        // headers, 5 items and 1 footer, the new footer goes in at position 8.
        if (getAdapter() != null && outerAdapter != null && count != getFooterCount()) {
            outerAdapter.notifyItemInserted(getHeaderCount() + outerAdapter.getItemCount() + count);
        }
        updateHeaderCount();
    }

    /**
     * New headers go after the existing ones.
     */
    public void addHeaderView(View view) {
        if (view == null) {
            return;
        }
        int count = getHeaderCount();
        headerViews.add(view);
        if (getAdapter() != null && outerAdapter != null) {
            // The old count is the new header's position; with 2 headers it is inserted at 2.
            outerAdapter.notifyItemInserted(count);
            updateHeaderCount();
        }
    }

    /**
     * Both addItemDecoration overloads do nothing; decorations are added only through
     * withItemDecoration.
     */
    @Override
    public void addItemDecoration(@NonNull ItemDecoration decor, int index) {
        //顺序 禁止使用
    }

    @Override
    public void addItemDecoration(@NonNull ItemDecoration decor) {
        //禁止使用
    }

    /**
     * Layouts with zero bottom are skipped; otherwise the wrapper gets the height inside the top
     * and bottom padding.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (wrapperAdapter != null && bottom > 0) {
            wrapperAdapter.updateFooterVisible(getHeight() - getPaddingBottom() - getPaddingTop());
        }
    }

    /**
     * Final and empty so the layout type always reaches the wrapper through the helper methods.
     */
    @Override
    public final void setLayoutManager(LayoutManager layout) {
        //禁止使用,强制统一引用
    }

    /**
     * @param view check if is a footer view
     */
    public boolean isFooterView(View view) {
        // Compared by identity, so an equal but different view is not a footer.
        if (view == null) {
            return false;
        }
        int count = getFooterCount();
        for (int i = 0; i < count; i++) {
            if (view == footerViews.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param view check if is a header view
     */
    public boolean isHeaderView(View view) {
        if (view == null) {
            return false;
        }
        int count = getHeaderCount();
        for (int i = 0; i < count; i++) {
            if (view == headerViews.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * remove header view
     */
    public void removeHeaderView(View view) {
        // Only the first identical match is removed, and its old index is the removed position.
        if (view == null) {
            return;
        }
        int count = getHeaderCount();
        for (int i = 0; i < count; i++) {
            if (view == headerViews.get(i)) {
                headerViews.remove(i);
                if (getAdapter() != null && outerAdapter != null) {
                    // The list is shared with the wrapper, so the count there has already dropped
                    // when this is sent.
                    outerAdapter.notifyItemRemoved(i);
                }
                updateHeaderCount();
                break;
            }
        }
    }



    /**
     * Set even for null, so later setLoadEnable calls reach whichever wrapper exists.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        adapterAttached = true;
        // The old wrapper is detached from the view first, then released, so nothing reads it
        // after its lists are cleared.
        HeaderFooterAdapter wrap = wrapperAdapter;
        wrapperAdapter = null;
        if (wrap != null) {
            wrap.release();
        }
        outerAdapter = adapter;
        if (adapter != null) {

            // A new adapter resets loading to Normal, leaving any earlier NoMore behind.
            if (loadEnable) {
                loadStatus = LoadStatus.Normal;
            }
            Context context = getContext();
            // The wrapper takes loadEnable and showNoOneScreen as they are now; later
            // setIsShowLoadNoOneScreen calls affect only the next setAdapter.
            wrapperAdapter = new HeaderFooterAdapter(context, adapter, headerViews, footerViews, loadEnable, showNoOneScreen);
            wrapperAdapter.setLayoutType(getLayoutManager());
            if (loadMoreView != null) {
                // Height 0 makes bindFooter measure the load-more view for its height.
                wrapperAdapter.bindFooter(loadMoreView, 0, new OnClickListener() {//load more method
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });
            }
        }
        // With a null adapter this sets a null wrapper, which removes the old one from the view.
        super.setAdapter(wrapperAdapter);
        updateHeaderCount();

    }

    /**
     * Stored only; it takes effect on the next setAdapter.
     */
    public void setIsShowLoadNoOneScreen(boolean showNoOneScreen) {
        this.showNoOneScreen = showNoOneScreen;
    }

    /**
     * Turning loading off sets None straight away; turning it on waits for the wrapper, whose
     * runnable sets Normal.
     */
    public void setLoadEnable(boolean enable) {
        this.loadEnable = enable;
        if (!enable) {
            this.loadStatus = LoadStatus.None;
        }
        // Before any adapter only the field changes, and setAdapter reads it later.
        if (adapterAttached && wrapperAdapter != null) {
            // The runnable runs only when the wrapper's own state actually changes to on.
            wrapperAdapter.setLoadEnabled(enable, new Runnable() {
                @Override
                public void run() {
                    loadStatus = LoadStatus.Normal;
                    if (null != loadMoreView) {
                        loadMoreView.onLoadStatusChanged(loadStatus);
                    }
                }
            });
        }
    }

    /**
     * Grid managers are linear managers, so they take the first branch; other managers are
     * ignored.
     */
    public void setReachToPosition(int position, int offset) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                linearLayoutManager.scrollToPositionWithOffset(position, offset);

            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                staggeredGridLayoutManager.scrollToPositionWithOffset(position, offset);
            }
        }
    }

    /**
     * The caller's lookup, asked only about data items, with positions that leave out the headers.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public NiceRecyclerView setSpanSizeLookup(GridLayoutManager.SpanSizeLookup lookup) {
        this.spanSizeLookup = lookup;
        return this;
    }

    /**
     * Installed by the wrapper on grid layouts. Headers, footers and the load-more cell take the
     * whole row; with 1 header, position 4 is passed to the caller's lookup as 3.
     */
    GridLayoutManager.SpanSizeLookup headerAwareSpanLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
            if (null != manager) {
                int headerCount = getHeaderCount();
                int adapterCount = getAdapterCount();
                // Any position past the data, footers and load-more cell included, takes the full
                // span count.
                if (position < headerCount || position >= headerCount + adapterCount) {
                    return (manager).getSpanCount();
                } else if (spanSizeLookup != null) {
                    return spanSizeLookup.getSpanSize(position - headerCount);
                } else {
                    return 1;
                }
            }
            return 1;
        }
    };


    /**
     * Acts only when a load is running, so a late call after NoMore or None changes nothing.
     */
    public void loadComplete() {
        if (loadEnable && loadStatus == LoadStatus.Loading) {
            loadStatus = LoadStatus.Normal;
            if (null != loadMoreView) {
                loadMoreView.onLoadStatusChanged(loadStatus);
            }
        }
    }

    /**
     * Once NoMore is set, scrolls and taps do not load again until Normal comes back through
     * setLoadStatus, setAdapter or setLoadEnable.
     */
    public void loadNoMore() {
        if (this.loadEnable && this.loadStatus == LoadStatus.Loading) {
            loadStatus = LoadStatus.NoMore;
            if (null != loadMoreView) {
                loadMoreView.onLoadStatusChanged(loadStatus);
            }
        }
    }

    /**
     * 装饰器
     */
    public static class NiceItemDecoration extends ItemDecoration {

        /**
         * Final so that subclasses work only with data positions; headers, footers and the
         * load-more cell get no offsets.
         */
        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (!(parent instanceof NiceRecyclerView)) {
                return;
            }
            NiceRecyclerView niceRV = (NiceRecyclerView) parent;
            // Adapter positions here count headers; the range check below turns them into data
            // positions.
            int pos = parent.getChildAdapterPosition(view);
            int headerCount = niceRV.getHeaderCount();
            int dataCount = niceRV.getAdapterCount();
            //数据偏移
            if (pos >= headerCount && pos < headerCount + dataCount) {
                // With 2 headers the first data item is passed as position 0.
                getNiceItemOffsets(outRect, niceRV, view, pos - headerCount, state);
            } else {
                // Also covers positions of -1, such as a view that is being removed.
                outRect.set(0, 0, 0, 0);
            }
        }


        /**
         * Subclasses override this; the base version gives data items no offsets.
         */
        protected void getNiceItemOffsets(Rect outRect, NiceRecyclerView niceRv, View view, int pos, State state) {
            // Zeroed explicitly because the rect passed in may hold values from before.
            outRect.set(0, 0, 0, 0);
        }

        /**
         * Only NiceRecyclerView parents reach drawUnder; other parents draw nothing.
         */
        @Override
        public final void onDraw(Canvas c, RecyclerView parent, State state) {
            if (parent instanceof NiceRecyclerView) {
                NiceRecyclerView niceRV = (NiceRecyclerView) parent;
                drawUnder(c, niceRV, state);
            }
        }

        /**
         * Drawn below the items; empty unless a subclass fills it.
         */
        protected void drawUnder(Canvas c, NiceRecyclerView parent, State state) {
        }

        /**
         * Only NiceRecyclerView parents reach drawOver.
         */
        @Override
        public final void onDrawOver(Canvas c, RecyclerView parent, State state) {
            if (parent instanceof NiceRecyclerView) {
                NiceRecyclerView niceRV = (NiceRecyclerView) parent;
                drawOver(c, niceRV, state);
            }
        }

        /**
         * The older overloads are final and empty, so subclasses cannot use them.
         */
        @Override
        public final void onDrawOver(Canvas c, RecyclerView parent) {
            //方法隐藏
        }

        /**
         * Drawn above the items; empty unless a subclass fills it.
         */
        protected void drawOver(Canvas c, NiceRecyclerView parent, State state) {
        }

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
            //方法隐藏
        }


        @Override
        public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent) {
            //方法隐藏
        }


    }

    /**
     * Goes to the base method directly, since this class's own addItemDecoration does nothing; -1
     * adds the decoration at the end.
     */
    public NiceRecyclerView withItemDecoration(@NonNull NiceItemDecoration decor) {
        super.addItemDecoration(decor, -1);
        return this;
    }

    /**
     * Null is allowed; a load then only changes the status and the view.
     */
    public NiceRecyclerView setLoadMoreListener(@Nullable OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        return this;
    }

    /**
     * Ignored while loading is off; None and null are refused, so only setLoadEnable can set None.
     */
    public void setLoadStatus(LoadStatus loadStatus) {
        if (this.loadEnable && loadStatus != null && loadStatus != LoadStatus.None) {
            this.loadStatus = loadStatus;
            if (null != loadMoreView) {
                loadMoreView.onLoadStatusChanged(loadStatus);
            }
        }
    }

    /**
     * 使用{@link GridLayoutManager}布局
     *
     * @param spanCount 列数
     * @param scrollable 是否可以纵向滚动
     * @return {@link GridLayoutManager}
     */
    public GridLayoutManager gridLayoutScrollable(int spanCount, final boolean scrollable) {
        // Vertical scrolling follows the flag, so a grid set to false can sit inside another
        // scrolling parent.
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount) {

            @Override
            public boolean canScrollVertically() {
                return scrollable;
            }
        };
        attachLayoutManager(manager);
        super.setLayoutManager(manager);
        return manager;
    }

    /**
     * Before any adapter there is no wrapper; setAdapter then reads the type from
     * getLayoutManager.
     */
    private void attachLayoutManager(LayoutManager manager) {
        if (wrapperAdapter != null) {
            wrapperAdapter.setLayoutType(manager);
        }
    }

    /**
     * Scrolls to an adapter position, headers included.
     */
    public void scrollToItem(int position) {
        // Positions include headers, so the first data item is at the header count.
        LayoutManager manager = getLayoutManager();
        if (manager != null) {
            manager.scrollToPosition(position);
        }
    }

    public void addHeaderViewAt(View view, int position) {
        if (view == null) {
            return;
        }
        // Any index from 0 to the header count is allowed, the count meaning the end of the list.
        if (position < 0 || position > getHeaderCount()) {
            return;
        }
        // Later headers shift down by one, and the insert notice covers that shift.
        headerViews.add(position, view);
        if (getAdapter() != null && outerAdapter != null) {
            outerAdapter.notifyItemInserted(position);
            updateHeaderCount();
        }
    }
}
