/*
 * The constructor puts a FrameLayout inside the refresh layout and a NiceRecyclerView inside that
 * frame, so subclasses can add more views over the list through contentLayout. The pull gesture
 * and the recycler's load-more both reach the single NiceRefreshListener. Callers end a load with
 * finishRefresh or one of its aliases, which clears both the spinner and the recycler's load
 * state.
 */
package widget.nice.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.game.friends.android.R;

import widget.nice.rv.NiceRecyclerView;

/**
 * Pull-to-refresh around a NiceRecyclerView that also loads more at the end of the list. The
 * listener gets onRefresh for a pull or startRefresh, and onLoadMore when the list end is reached.
 */
public class NiceSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface NiceRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Protected so that subclasses can add status views beside the list, as
     * MultiSwipeRefreshLayout does.
     */
    protected final FrameLayout contentLayout;
    private final NiceRecyclerView recyclerView;
    private NiceRefreshListener niceRefreshListener;

    public NiceSwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public NiceSwipeRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        contentLayout = new FrameLayout(context);
        recyclerView = new ListRecyclerView(context);
        recyclerView.useLinearLayout();
        recyclerView.setLoadOffset(0);
        contentLayout.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The field is read on each call, so a listener can be set or changed after
                // construction; before one is set, a pull shows the spinner and nothing else.
                if (niceRefreshListener != null) {
                    niceRefreshListener.onRefresh();
                }
            }
        });
        recyclerView.setLoadMoreListener(new NiceRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (niceRefreshListener != null) {
                    niceRefreshListener.onLoadMore();
                }
            }
        });
    }

    public NiceRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setNiceRefreshListener(NiceRefreshListener listener) {
        this.niceRefreshListener = listener;
    }

    @Override
    public boolean canChildScrollUp() {
        // SwipeRefreshLayout's direct child is the frame, which never scrolls, so without this a
        // pull would start a refresh mid-list. Checking the list lets a pull start only at its
        // top, and when the list is hidden, as for an empty or failed status, any pull starts a
        // refresh.
        return recyclerView.getVisibility() == View.VISIBLE && recyclerView.canScrollVertically(-1);
    }

    /**
     * Shows the refresh spinner and asks the listener to refresh.
     */
    public void startRefresh() {
        // setRefreshing(true) on its own does not call the OnRefreshListener, so the listener is
        // called directly here.
        setRefreshing(true);
        if (niceRefreshListener != null) {
            niceRefreshListener.onRefresh();
        }
    }

    public void refresh() {
        startRefresh();
    }

    /**
     * Ends a refresh and a running load-more.
     */
    public void finishRefresh() {
        setRefreshing(false);
        recyclerView.loadComplete();
    }

    public void stopRefresh() {
        finishRefresh();
    }

    public void completeRefresh() {
        finishRefresh();
    }

    /**
     * Ends a refresh or load-more that failed; what is on screen stays.
     */
    public void finishWithFailure() {
        finishRefresh();
    }

    public void refreshComplete() {
        finishRefresh();
    }

    public void cancelRefresh() {
        // Only hides the spinner; a load-more in progress stays in its loading state.
        setRefreshing(false);
    }

    public void finishLoadMore() {
        recyclerView.loadComplete();
    }

    public void finishLoadMoreNoData() {
        // The footer then shows the no-more-data text.
        recyclerView.loadNoMore();
    }

    /**
     * The list with a one-line load-more footer: loading, or no more data.
     */
    private static class ListRecyclerView extends NiceRecyclerView {

        ListRecyclerView(Context context) {
            super(context);
        }

        @Override
        protected LoadMoreView createLoadMoreView(Context context) {
            final TextView footer = new TextView(context);
            footer.setGravity(Gravity.CENTER);
            // Converts 12 density-independent pixels to pixels, truncated: at density 3 it is 36,
            // and at 1.5 it is 18.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            footer.setPadding(0, padding, 0, padding);
            return new LoadMoreView(footer) {
                @Override
                protected void onLoadStatusChanged(@NonNull LoadStatus status) {
                    if (status == LoadStatus.Loading) {
                        footer.setText(R.string.string_loading_more);
                    } else if (status == LoadStatus.NoMore) {
                        footer.setText(R.string.string_no_more_data);
                    } else {
                        // Any other status clears the text, leaving only the padding.
                        footer.setText(null);
                    }
                }
            };
        }
    }
}
