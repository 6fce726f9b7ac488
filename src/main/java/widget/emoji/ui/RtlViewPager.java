/*
 * In right-to-left locales, mirrors the pager by rotating it 180 degrees about the Y axis, then
 * rotates each added child back so page content is not shown reversed. In left-to-right locales
 * nothing changes and no hierarchy listener is set.
 */
package widget.emoji.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lanvalix.md.base.ui.ActivityUiUtils;

public class RtlViewPager extends ViewPager implements ViewGroup.OnHierarchyChangeListener {
    public RtlViewPager(Context context) {
        super(context);
        applyRtlLayout(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRtlLayout(context);
    }

    private void applyRtlLayout(Context context) {
        if (ActivityUiUtils.isRtl(context)) {
            setRotationY(180F);// mirror the pager for RTL layouts
            setOnHierarchyChangeListener(this);
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        child.setRotationY(180F);// mirror the child back so its content reads normally
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
