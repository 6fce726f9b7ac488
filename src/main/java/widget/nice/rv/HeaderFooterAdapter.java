/*
 * Wraps a caller's adapter and lays out its positions as header views, then wrapped items, then
 * footer views, then one load-more container that is always last. Headers, footers and the
 * load-more cell are told apart by view type ranges starting at 10000, 20000 and 30000, and
 * onCreateViewHolder turns those types back into list indexes. The header and footer lists are the
 * same objects the caller passes in, so adding to them changes the counts seen here on the next
 * query. Binding, lifecycle and observer calls go to the wrapped adapter except for fixed holders.
 * The load-more container shows or hides through its visibleFlag, which setLoadEnabled and
 * updateFooterVisible change before requesting a new layout; release detaches everything when the
 * wrapper is replaced.
 */
package widget.nice.rv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AttachAware {

    private static final ArrayList<View> EMPTY_LIST = new ArrayList<>();

    /**
     * Created once per wrapper; bindFooter replaces its child and the visibility methods toggle
     * its flag.
     */
    private final NiceRecyclerView.LoadMoreContainer footerContainer;
    /**
     * Kept as the caller's own list objects, so the caller's additions and removals show up here
     * directly.
     */
    private List<View> headerViews, footerViews;
    private boolean loadEnable;
    private boolean showNoOneScreen;
    /**
     * Height the load-more view is given; also the margin used to decide whether the list fills
     * the screen.
     */
    private int footerHeight;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * 0 unknown, 1 grid, 2 linear, 3 staggered; set by setLayoutType and read in
     * onViewAttachedToWindow.
     */
    private int layoutType = 0;

    HeaderFooterAdapter(Context context, RecyclerView.Adapter wrappedAdapter, List<View> headerViews, List<View> footerViews, boolean loadEnable, boolean showNoOneScreen) {
        this.wrappedAdapter = wrappedAdapter;
        this.headerViews = headerViews != null ? headerViews : EMPTY_LIST;
        this.footerViews = footerViews != null ? footerViews : EMPTY_LIST;
        this.loadEnable = loadEnable;
        this.showNoOneScreen = showNoOneScreen;
        // Hands this wrapper to the wrapped adapter's BinderHolder, if it offers one.
        attachBinder(wrappedAdapter, this);
        this.footerContainer = new NiceRecyclerView.LoadMoreContainer(context);
    }

    /**
     * Reads as 0 once release has cleared the wrapped adapter.
     */
    private int getWrappedItemCount() {
        RecyclerView.Adapter adapter = wrappedAdapter;
        return adapter != null ? adapter.getItemCount() : 0;
    }

    /**
     * After this the lists are null, so counts and view types must not be asked for again; callers
     * drop the wrapper first.
     */
    void release() {
        this.headerViews = null;
        this.footerViews = null;
        // Unbinds by giving the wrapped adapter's holder a null before the reference is dropped.
        attachBinder(wrappedAdapter, null);
        wrappedAdapter = null;

        if (null != footerContainer) {
            footerContainer.removeAllViews();
        }
    }


    /**
     * Count of extra footer views only; the load-more cell is not included.
     */
    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        // The +1 is the load-more cell. With 2 headers, 5 items and 1 footer this gives 9, and the
        // load-more cell sits at 8.
        return getHeaderCount() + getFooterCount() + getWrappedItemCount() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (null != wrappedAdapter) {
            if (recyclerView instanceof NiceRecyclerView) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager gets a lookup that gives headers, footers and the load-more
                // cell the full row.
                if (layoutManager != null && (layoutManager instanceof GridLayoutManager)) {
                    ((GridLayoutManager) layoutManager).setSpanSizeLookup(((NiceRecyclerView) recyclerView).headerAwareSpanLookup);
                }
            }
            // Forwarded only while a wrapped adapter exists, as are the other lifecycle calls
            // below.
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        int footerCount = getFooterCount();
        int wrappedCount = getWrappedItemCount();
        // Trace with 2 headers, 5 items, 1 footer: positions 0–1 give 10000–10001, 2–6 give the
        // wrapped types, 7 gives 20000, 8 gives 30000.
        if (position < headerCount) {
            return position + 10000;
        } else if (position < headerCount + wrappedCount) {

            // Shifts past the headers, so the wrapped adapter sees its own positions starting at
            // 0.
            int wrappedPosition = position - headerCount;
            int type = wrappedAdapter.getItemViewType(wrappedPosition);
            // Wrapped types of 10000 or more would collide with the header, footer and load-more
            // ranges, so they are rejected.
            if (type >= 10000) {
                throw new IllegalArgumentException("ItemViewType illegal! ItemViewType = " + type);
            }
            return type;
        } else if (position == headerCount + wrappedCount + footerCount) {
            // The last position, one past every footer, is the load-more cell.
            return 30000;
        } else {

            // Footer index plus 20000; the first footer after 2 headers and 5 items is position 7,
            // giving 20000.
            return position - headerCount - wrappedCount + 20000;
        }
    }

    @Override
    public long getItemId(int position) {
        if (null != wrappedAdapter) {
            int headerCount = getHeaderCount();

            // Header positions give a negative value and fall through to the base implementation.
            int wrappedPosition = position - headerCount;
            if (wrappedPosition >= 0) {

                return wrappedAdapter.getItemId(wrappedPosition);
            }
        }
        return super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int headerCount = getHeaderCount();
        int footerCount = getFooterCount();
        // Each fixed type maps back to its list index, for example 10001 to the second header.
        if (viewType >= 10000 && viewType < 10000 + headerCount) {

            return new FixedViewHolder(headerViews.get(viewType - 10000));
        } else if (viewType >= 20000 && viewType < 20000 + footerCount) {

            return new FixedViewHolder(footerViews.get(viewType - 20000));
        } else if (viewType == 30000) {
            // A container built while loading is off starts collapsed.
            if (!loadEnable) {
                footerContainer.visibleFlag = false;
            }
            return new FixedViewHolder(footerContainer);
        }
        // Any type outside the fixed ranges belongs to the wrapped adapter.
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Fixed holders carry ready-made views, so there is nothing to bind for them.
        if (null != wrappedAdapter && !(holder instanceof FixedViewHolder)) {
            int headerCount = getHeaderCount();
            int wrappedPosition = position - headerCount;
            if (wrappedPosition >= 0) {
                wrappedAdapter.onBindViewHolder(holder, wrappedPosition, payloads);
            }
        }
    }

    /**
     * Binding is done in the payload overload, which RecyclerView calls; this one is left empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (null != wrappedAdapter) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        if (null != wrappedAdapter && !(holder instanceof FixedViewHolder)) {
            return wrappedAdapter.onFailedToRecycleView(holder);
        }
        // Fixed holders are never recyclable, so nothing is asked of the wrapped adapter for them.
        return false;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (null == wrappedAdapter) {
            return;
        }
        // Only fixed holders get their layout params adjusted here; wrapped holders are left to
        // the wrapped adapter.
        if (!(holder instanceof FixedViewHolder)) {
            wrappedAdapter.onViewAttachedToWindow(holder);
        } else {
            ViewGroup.LayoutParams lp;
            lp = holder.itemView.getLayoutParams();
            switch (layoutType) {
                // Staggered grids need full-span params so the header or footer crosses every
                // column.
                case 3: {
                    StaggeredGridLayoutManager.LayoutParams sglp;
                    boolean setFullSpan;
                    // Params of another class are replaced rather than cast, since only
                    // StaggeredGridLayoutManager.LayoutParams can carry the full-span flag.
                    setFullSpan = lp == null || !(lp instanceof StaggeredGridLayoutManager.LayoutParams);
                    if (setFullSpan) {
                        sglp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        sglp.setFullSpan(true);
                        holder.itemView.setLayoutParams(sglp);
                    } else {
                        sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
                        if (!sglp.isFullSpan()) {
                            sglp.setFullSpan(true);
                        }
                    }
                    break;
                }
                // Linear layouts only need the fixed view stretched to full width; new params are
                // created when the view has none.
                case 2: {
                    boolean newLayoutParams = lp == null;
                    if (newLayoutParams) {
                        lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        holder.itemView.setLayoutParams(lp);
                    } else if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    break;
                }
                // Grids get full rows from the span lookup instead, so nothing is done here.
                case 0:
                case 1:
                default:
                    break;
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (null != wrappedAdapter && !(holder instanceof FixedViewHolder)) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (null != wrappedAdapter && !(holder instanceof FixedViewHolder)) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    /**
     * Observers go to the wrapped adapter, so its notifications reach the RecyclerView with
     * positions unchanged and are read as wrapper positions; callers therefore add the header
     * count themselves.
     */
    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        if (null != wrappedAdapter) {
            wrappedAdapter.registerAdapterDataObserver(observer);
        }
    }

    /**
     * Set on both adapters so the wrapped ids returned by getItemId are treated as stable here
     * too.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        if (null != wrappedAdapter) {
            wrappedAdapter.setHasStableIds(hasStableIds);
        }
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        if (null != wrappedAdapter) {
            wrappedAdapter.unregisterAdapterDataObserver(observer);
        }
    }

    /**
     * Holds a header, footer or the load-more container; each is a single View instance.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {

        FixedViewHolder(@NonNull View itemView) {
            super(itemView);
            // Kept out of the recycled pool, so the same view is never handed to two holders.
            setIsRecyclable(false);
        }
    }

    /**
     * Acts only when the state really changes; the runnable runs before the container is shown so
     * the status is reset first.
     */
    void setLoadEnabled(boolean enabled, Runnable runnable) {
        if (this.loadEnable != enabled) {
            this.loadEnable = enabled;
            if (!enabled) {
                footerContainer.visibleFlag = false;
            } else {
                //pull from invisible to visible
                if (null != runnable) {
                    runnable.run();
                }
                footerContainer.visibleFlag = true;
                // The shown check guards the parent cast, since only an attached container has the
                // RecyclerView as parent.
                if (footerContainer.isShown()) {
                    ViewGroup recyclerView = (ViewGroup) footerContainer.getParent();
                    // Hides the footer when the list does not reach the bottom. With height 1000,
                    // no padding and footerHeight 100, a top of 500 is below 900 and hides it,
                    // while 950 keeps it.
                    if (footerContainer.getTop() < recyclerView.getHeight() - recyclerView.getPaddingBottom() - footerHeight) {
                        // 在底部之上
                        footerContainer.visibleFlag = false;
                    }
                }
            }
            // The container reads visibleFlag in onMeasure, so a new layout is needed to apply it.
            footerContainer.requestLayout();
        }
    }

    /**
     * Called from layout changes with the inner height of the list.
     */
    void updateFooterVisible(final int containerHeight) {
        if (loadEnable) {
            final boolean visible;
            // Visible when not yet attached, or when there are items and either short lists may
            // show it or its top is within footerHeight of the bottom. With containerHeight 800
            // and footerHeight 100, a top of 700 or more passes.
            visible = footerContainer.getParent() == null
                    || (getWrappedItemCount() > 0
                    && (showNoOneScreen || footerContainer.getTop() >= containerHeight - footerHeight));
            // Requests layout only on a change, so calls made from inside a layout do not loop.
            if (visible != footerContainer.visibleFlag) {
                footerContainer.visibleFlag = visible;
                footerContainer.requestLayout();
            }
        }
    }


    void setLayoutType(RecyclerView.LayoutManager manager) {
        layoutType = 0;
        if (manager != null) {
            // Grid is checked before linear because GridLayoutManager is a LinearLayoutManager.
            if (manager instanceof GridLayoutManager) {
                layoutType = 1;
            } else if (manager instanceof LinearLayoutManager) {
                layoutType = 2;
            } else if (manager instanceof StaggeredGridLayoutManager) {
                layoutType = 3;
            }
        }
    }

    /**
     * Puts the load-more view into the container; a missing view or item view leaves the container
     * as it is.
     */
    void bindFooter(NiceRecyclerView.LoadMoreView loadMoreView, int footerHeight, View.OnClickListener l) {
        if (loadMoreView == null || loadMoreView.itemView == null) {
            return;
        }
        footerContainer.setClickListenerInternal(l);
        // A positive height wins; otherwise the view is measured and its natural height is used.
        if (footerHeight > 0) {
            this.footerHeight = footerHeight;
        } else {
            NiceRecyclerView.measureView(loadMoreView.itemView);
            this.footerHeight = loadMoreView.itemView.getMeasuredHeight();
        }
        // Keeps the container collapsed while loading is off.
        if (!loadEnable) {
            footerContainer.visibleFlag = false;
        }
        // Clears any earlier view, since the container can hold only one load-more view at a time.
        footerContainer.removeAllViews();
        footerContainer.addView(loadMoreView.itemView, ViewGroup.LayoutParams.MATCH_PARENT, this.footerHeight);
        footerContainer.requestLayout();
    }

    /**
     * Passes aware, or null to unbind, into the adapter's existing BinderHolder; adapters with no
     * holder are skipped.
     */
    private static void attachBinder(RecyclerView.Adapter adapter, AttachAware aware) {
        if (adapter != null) {
            if (adapter instanceof NiceRecyclerView.BinderProvider) {
                BinderHolder old = ((NiceRecyclerView.BinderProvider) adapter).getBinder();
                if (old != null) {
                    old.bind(aware);
                }
            }

        }
    }
}
