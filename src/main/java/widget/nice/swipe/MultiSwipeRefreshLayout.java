package widget.nice.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.game.friends.android.R;

/**
 * Refresh list that shows one of three states: the list (Normal), an empty view or a failed view
 * with a retry button (id_load_refresh).
 */
public class MultiSwipeRefreshLayout extends NiceSwipeRefreshLayout {

    public enum ViewStatus {
        Normal,
        Empty,
        Failed
    }

    private final View emptyView;
    private final View failedView;

    public MultiSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        emptyView = inflater.inflate(R.layout.layout_status_empty, contentLayout, false);
        failedView = inflater.inflate(R.layout.layout_status_failed, contentLayout, false);
        contentLayout.addView(emptyView);
        contentLayout.addView(failedView);
        setStatus(ViewStatus.Normal);
    }

    public void setStatus(ViewStatus status) {
        getRecyclerView().setVisibility(status == ViewStatus.Normal ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(status == ViewStatus.Empty ? View.VISIBLE : View.GONE);
        failedView.setVisibility(status == ViewStatus.Failed ? View.VISIBLE : View.GONE);
    }

    public void setViewStatus(ViewStatus status) {
        setStatus(status);
    }

    /**
     * The view shown for the state; the list itself for Normal.
     */
    public View getStatusView(ViewStatus status) {
        if (status == ViewStatus.Empty) {
            return emptyView;
        } else if (status == ViewStatus.Failed) {
            return failedView;
        }
        return getRecyclerView();
    }
}
