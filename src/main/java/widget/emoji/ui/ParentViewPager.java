package widget.emoji.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Outer pager of the emoji panel, one page per pack; it pages right to left in RTL layouts.
 */
public class ParentViewPager extends RtlViewPager {

    public ParentViewPager(Context context) {
        super(context);
    }

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
