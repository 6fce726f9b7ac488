/*
 * A TabLayout with only the two platform constructors, one for code and one for XML inflation; it
 * adds no behaviour of its own.
 */
package widget.md.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab strip.
 */
public class MicoTabLayout extends TabLayout {

    public MicoTabLayout(Context context) {
        super(context);
    }

    public MicoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
