/*
 * Recycler view that wraps the caller's adapter in an inner adapter. The inner adapter adds header
 * views before the content, footer views after it, and an optional fixed footer as the last item.
 * Adapter positions run as headers [0,H), content [H,H+C), then footers, then the fixed footer;
 * the position helpers, view types and span lookup all use this layout. One internal item
 * decoration, installed at construction, reserves and draws a bottom divider per item, or defers
 * to a listener or a replacement decoration. Header and footer views are kept in lists and wrapped
 * in non-recyclable holders.
 */
package widget.md.view.swiperefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.lanvalix.common.logger.EventLog;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExtendRecyclerView extends FastRecyclerView {

    /**
     * The caller's content adapter, set by setAdapter before the wrapping adapter is installed, so
     * the wrapper can read it without a null check.
     */
    protected RecyclerView.Adapter outAdapter;
    /**
     * One container reused for every fixed footer; it is created on the first setFixedFooterView
     * and appears as the last adapter item.
     */
    protected FrameLayout fixedFooterView;
    private List<View> headerViews = new ArrayList<View>();
    private List<View> footerViews = new ArrayList<View>();
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private Drawable divider;
    private OnDividerDrawListener dividerDrawListener;
    private OnItemOffsetListener itemOffsetListener;
    /**
     * Horizontal insets of drawn dividers in pixels, stored as physical left and right after the
     * RTL swap in the setters.
     */
    private int leftSpace;
    private int rightSpace;
    private boolean headerDividersEnabled;
    private boolean footerDividersEnabled;
    /**
     * True when the current layout manager is staggered; read when fixed holders attach, to force
     * them to full span.
     */
    private boolean staggeredLayout = false;

    /**
     * When set, this decoration replaces the internal decoration's offsets and drawing entirely.
     */
    private RecyclerView.ItemDecoration fixedItemDecoration;

    public ExtendRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public View getFixedFooterView() {
        return fixedFooterView;
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public List<View> getHeaderViews() {
        return headerViews;
    }

    public RecyclerView.Adapter getOutAdapter() {
        return outAdapter;
    }

    public void removeHeaderAt(int position) {
        // Out-of-range positions are ignored, including -1 from indexOf in removeHeaderView. A
        // header's list index equals its adapter position, so the index is also the removed item
        // position.
        if (position < 0 || position >= getHeaderCount())
            return;
        headerViews.remove(position);
        updateHeaderCount();
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null)
            adapter.notifyItemRemoved(position);
    }

    public void setFixedFooterView(View fixedFooterView) {
        // The container is kept across calls so the fixed footer item stays the same; only its
        // child is replaced.
        if (this.fixedFooterView != null)
            this.fixedFooterView.removeAllViews();
        else {
            this.fixedFooterView = new FrameLayout(getContext());
            this.fixedFooterView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        this.fixedFooterView.addView(fixedFooterView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void addFooterView(View footerView) {
        // Views without params get full-width, wrap-height RecyclerView params, so they fill the
        // row like list items.
        if (footerView.getLayoutParams() == null)
            footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        footerViews.add(footerView);
    }

    public void addHeaderView(View headerView) {
        if (headerView.getLayoutParams() == null)
            headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        headerViews.add(headerView);
        // The header count is pushed to the content adapter before the insert is dispatched. The
        // new header's index, size - 1, is also its adapter position, because headers come first.
        updateHeaderCount();
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null)
            adapter.notifyItemInserted(headerViews.size() - 1);
    }

    public void removeHeaderView(View headerView) {
        removeHeaderAt(headerViews.indexOf(headerView));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, and any previous adapter stays in place. The caller's adapter
        // is never installed directly; each call creates a new wrapper.
        if (adapter == null)
            return;
        outAdapter = adapter;
        updateHeaderCount();
        super.setAdapter(new HeaderFooterAdapter());
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    public void setFixedItemDecoration(RecyclerView.ItemDecoration fixedItemDecoration) {
        this.fixedItemDecoration = fixedItemDecoration;
    }

    public void setFooterDividersEnabled(boolean footerDividersEnabled) {
        this.footerDividersEnabled = footerDividersEnabled;
        invalidate();
    }

    public void setHeaderDividersEnabled(boolean headerDividersEnabled) {
        this.headerDividersEnabled = headerDividersEnabled;
        invalidate();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        // Grid is tested before linear because GridLayoutManager extends LinearLayoutManager, so
        // only a plain linear manager is forced vertical, including one made by
        // createHorizontalLayoutManager. A grid gets FixedSpanSizeLookup unless it already has
        // one; the caller's own lookup goes in through setSpanSizeLookup.
        staggeredLayout = layout instanceof StaggeredGridLayoutManager;
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            if (lookup == null || !(lookup instanceof FixedSpanSizeLookup))
                gridLayoutManager.setSpanSizeLookup(new FixedSpanSizeLookup());
        } else if (layout instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layout;
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        super.setLayoutManager(layout);
    }

    public void setLeftSpace(int leftSpace) {
        // Insets are logical: in RTL a left space is stored as the right inset so it stays on the
        // start side. Negative values are clamped to 0.
        if (ActivityUiUtils.isRtl(getContext()))
            rightSpace = leftSpace <= 0 ? 0 : leftSpace;
        else
            this.leftSpace = leftSpace <= 0 ? 0 : leftSpace;
    }

    public void setOnDividerDrawListener(OnDividerDrawListener listener) {
        this.dividerDrawListener = listener;
    }

    public void setOnItemOffsetListener(OnItemOffsetListener listener) {
        this.itemOffsetListener = listener;
    }

    public void setRightSpace(int rightSpace) {
        // Mirror of setLeftSpace: in RTL an end space is stored as the left inset.
        if (ActivityUiUtils.isRtl(getContext()))
            this.leftSpace = rightSpace <= 0 ? 0 : rightSpace;
        else
            this.rightSpace = rightSpace <= 0 ? 0 : rightSpace;
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup lookup) {
        this.spanSizeLookup = lookup;
    }

    /**
     * Ignored so that the internal decoration, added in init through super, is the only one.
     * RecyclerView's one-argument addItemDecoration routes here too, so custom spacing has to come
     * through setFixedItemDecoration.
     */
    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor, int index) {
        // do nothing;
    }

    /**
     * With 2 headers and 5 items, positions 2 to 6 are content. With no adapter set, no position
     * is content.
     */
    public boolean isContentPosition(int position) {
        if (outAdapter == null)
            return false;
        int index = getHeaderCount();
        return position >= index && position < index + outAdapter.getItemCount();
    }

    private void init(Context context) {
        // internalItemDecoration is a field initializer, which Java runs after super() returns and
        // before this constructor body, so it is already non-null here.
        super.addItemDecoration(internalItemDecoration, -1);
    }

    private boolean isFooterPosition(int position) {
        // Also true for the fixed footer, which lies past the content.
        return outAdapter != null && position >= getHeaderCount() + outAdapter.getItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private void updateHeaderCount() {
        // Only a BaseRecyclerAdapter is told the header count. Failures are logged, not thrown, so
        // header changes still go ahead.
        if (ObjectUtils.isNull(outAdapter) || !(outAdapter instanceof BaseRecyclerAdapter)) {
            return;
        }

        try {
            EventLog.eventD("updateHeaderCount");
            ((BaseRecyclerAdapter) outAdapter).setHeaderCount(getHeaderCount());
        } catch (Throwable t) {
            AppLogger.e(t);
        }
    }

    private final RecyclerView.ItemDecoration internalItemDecoration = new RecyclerView.ItemDecoration() {
        private Rect tempRect = new Rect();

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Order of precedence: with no adapter, or for the fixed footer, the default offsets
            // stay. Otherwise a replacement decoration takes over, then a divider applies, then
            // the offset listener.
            if (outAdapter == null || view == fixedFooterView) {
                super.getItemOffsets(outRect, view, parent, state);
                return;
            } else if (fixedItemDecoration != null) {
                fixedItemDecoration.getItemOffsets(outRect, view, parent, state);
                return;
            }

            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

            // With a divider, each item reserves the divider's intrinsic height at its bottom, and
            // onDraw fills that space. Headers or footers whose dividers are disabled reserve
            // nothing.
            if (divider != null) {
                if (holder instanceof FixedViewHolder) {
                    int position = holder.getAdapterPosition();
                    if ((isHeaderPosition(position) && !headerDividersEnabled)
                            || (isFooterPosition(position) && !footerDividersEnabled)) {
                        outRect.set(0, 0, 0, 0);
                        return;
                    }
                }
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else if (itemOffsetListener != null) {
                // The listener shapes only content items; headers and footers get zero offsets.
                if (holder instanceof ExtendRecyclerView.FixedViewHolder) {
                    outRect.set(0, 0, 0, 0);
                } else
                    itemOffsetListener.onItemOffset(outRect, view, parent);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Without a replacement decoration, nothing is drawn over the items.
            if (fixedItemDecoration != null)
                fixedItemDecoration.onDrawOver(c, parent, state);
            else
                super.onDrawOver(c, parent, state);
        }

        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (fixedItemDecoration != null) {
                fixedItemDecoration.onDraw(canvas, parent, state);
                return;
            }

            // Dividers need both a drawable and a content adapter; otherwise nothing is drawn.
            if (divider == null || outAdapter == null)
                return;

            canvas.save();
            int bottom;
            int top;
            int right = parent.getWidth();
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                if (view == fixedFooterView) {
                    continue;
                }

                RecyclerView.ViewHolder holder = getChildViewHolder(view);
                int position = holder.getAdapterPosition();
                // Skips headers and footers whose dividers are disabled. It also skips any
                // position the listener rejects; the listener is given wrapper positions, which
                // include the headers.
                if ((holder instanceof FixedViewHolder && isHeaderPosition(position) && !headerDividersEnabled)
                        || (holder instanceof FixedViewHolder && isFooterPosition(position) && !footerDividersEnabled))
                    continue;
                if (dividerDrawListener != null && !dividerDrawListener.shouldDrawDivider(position))
                    continue;
                // The divider fills the bottom strip reserved by getItemOffsets. With a decorated
                // bottom of 200, translationY 0 and a 2px drawable, it spans 198 to 200. Adding
                // translationY makes the divider follow items during animations.
                parent.getDecoratedBoundsWithMargins(view, tempRect);
                bottom = tempRect.bottom + Math.round(ViewCompat.getTranslationY(view));
                top = bottom - divider.getIntrinsicHeight();
                // The horizontal extent is the parent width minus the left and right insets.
                divider.setBounds(leftSpace, top, right - rightSpace, bottom);
                divider.draw(canvas);
            }
            canvas.restore();
        }
    };

    /**
     * Gives headers and footers a full row and asks the caller's lookup about content using a
     * content index. With 3 spans and 1 header, position 0 gets 3 and position 4 gets
     * spanSizeLookup(3). Without a caller lookup, content gets 1.
     */
    private class FixedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            LayoutManager lm = getLayoutManager();
            if (lm != null && lm instanceof GridLayoutManager) {
                if (!isContentPosition(position))  // header or footer
                    return ((GridLayoutManager) lm).getSpanCount();
                else if (spanSizeLookup != null)
                    return spanSizeLookup.getSpanSize(position - getHeaderCount());
            }
            return 1;
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
            // Each header and footer is a single view instance, and a view can have only one
            // parent, so these holders are kept out of the recycled pool.
            setIsRecyclable(false);
        }
    }

    public interface OnDividerDrawListener {
        boolean shouldDrawDivider(int position);
    }

    public interface OnItemOffsetListener {
        void onItemOffset(Rect rect, View view, RecyclerView parent);
    }

    private class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public HeaderFooterAdapter() {
            super();
        }

        @Override
        public int getItemCount() {
            return getHeaderCount() + getFooterCount() + outAdapter.getItemCount() + (fixedFooterView == null ? 0 : 1);
        }

        public long getItemId(int position) {
            // Headers and footers all share id 0.
            if (isContentPosition(position))
                return outAdapter.getItemId(position - getHeaderCount());
            return 0;
        }

        public int getItemViewType(int position) {
            // Content keeps the caller's view types; header i gets 1000+i, footer i gets 2000+i,
            // and the fixed footer gets 3000. With 2 headers, 5 items, 1 footer and a fixed
            // footer, position 1 maps to 1001, 7 to 2000 and 8 to 3000. Content types inside these
            // ranges would be created as fixed views in onCreateViewHolder.
            int headerCount = getHeaderCount();
            if (isContentPosition(position))
                return outAdapter.getItemViewType(position - headerCount);
            else if (position < headerCount)
                return 1000 + position;
            else if (fixedFooterView != null && position == getItemCount() - 1) {
                // last
                return 3000;
            } else
                return 2000 + (position - headerCount - outAdapter.getItemCount());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            outAdapter.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * RecyclerView binds through the payloads overload below, so this overload does nothing.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // no op
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Fixed views need no binding. Content positions are shifted back by the header count
            // before reaching the caller's adapter.
            if (!(holder instanceof ExtendRecyclerView.FixedViewHolder)) {
                //noinspection unchecked
                outAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Turns the types from getItemViewType back into list indices; anything outside the
            // header and footer ranges and 3000 goes to the caller's adapter.
            if (viewType >= 1000 && viewType < 1000 + getHeaderCount())
                return new FixedViewHolder(headerViews.get(viewType - 1000));
            else if (viewType >= 2000 && viewType < 2000 + getFooterCount())
                return new FixedViewHolder(footerViews.get(viewType - 2000));
            else if (viewType == 3000)
                return new FixedViewHolder(fixedFooterView);
            else
                //noinspection unchecked
                return outAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            outAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            // Fixed holders are not recyclable, so the answer for them is false.
            return !(holder instanceof FixedViewHolder) && outAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // A staggered grid lays items out per span, so fixed views are marked full span to
            // cover the whole row. Their params are replaced only when the flag actually changes.
            if (holder instanceof FixedViewHolder) {
                // fix full span flag
                if (staggeredLayout) {
                    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                    if (lp == null)
                        lp = new StaggeredGridLayoutManager.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
                    if (!sglp.isFullSpan()) {
                        sglp.setFullSpan(true);
                        holder.itemView.setLayoutParams(lp);
                    }
                }
            } else
                outAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder))
                outAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder))
                outAdapter.onViewRecycled(holder);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // Observers are registered on both adapters, so change notifications from the caller's
            // adapter reach the RecyclerView directly.
            super.registerAdapterDataObserver(observer);
            outAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            outAdapter.setHasStableIds(hasStableIds);
            super.setHasStableIds(hasStableIds);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            outAdapter.unregisterAdapterDataObserver(observer);
        }
    }
}
