package widget.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number runner that starts after a short delay, so the change shows once the screen is up.
 */
public class NumberRunningDelayTextView extends NumberRunningTextView {

    private static final long START_DELAY = 500;

    public NumberRunningDelayTextView(Context context) {
        super(context);
    }

    public NumberRunningDelayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from `from` to `total` after the delay, in the text colour set by the caller.
     */
    public void setContentWithColor(long total, long from, long change) {
        runNumber(from, total, START_DELAY);
    }
}
