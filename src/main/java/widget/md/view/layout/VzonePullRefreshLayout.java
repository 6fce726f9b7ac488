/*
 * A MultiSwipeRefreshLayout with its code and XML constructors; it adds nothing, so the status
 * views, refresh and load-more all come from its parents.
 */
package widget.md.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import widget.nice.swipe.MultiSwipeRefreshLayout;

/**
 * The home page's refresh list.
 */
public class VzonePullRefreshLayout extends MultiSwipeRefreshLayout {

    public VzonePullRefreshLayout(Context context) {
        super(context);
    }

    public VzonePullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
