/*
 * Callback for a confirmed single tap, with the view and the touch position.
 */
package widget.photodraweeview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
