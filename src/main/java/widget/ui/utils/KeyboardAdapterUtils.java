/*
 * Registers a global layout listener on the activity's decor view. It compares the window's
 * visible height between layouts and scrolls the given ScrollView to its bottom whenever that
 * height shrinks.
 */
package widget.ui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Keeps a form visible above the soft keyboard: when the keyboard takes the lower part of the
 * window, the scroll view is scrolled to its bottom.
 */
public class KeyboardAdapterUtils {

    public static void changeScrollViewHeight(Activity activity, final ScrollView scrollView) {
        // With a null activity or scroll view, no listener is registered.
        if (activity == null || scrollView == null) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Visible height seen on the previous layout. It is 0 until the first layout, so that
            // first pass only records the height.
            private int lastVisibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decorView.getWindowVisibleDisplayFrame(visible);
                int visibleHeight = visible.height();
                // Only a shrink scrolls, for example from 1800 to 1000 px as the keyboard opens;
                // growing back leaves the scroll position alone.
                if (lastVisibleHeight != 0 && visibleHeight < lastVisibleHeight) {
                    // Posted so the scroll runs after the current layout pass, once the scroll
                    // view has its new size.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
                lastVisibleHeight = visibleHeight;
            }
        });
    }
}
