/*
 * Image view that mirrors its content horizontally in right-to-left layouts by rotating 180
 * degrees around the Y axis. The direction is read once, at construction, through
 * ActivityUiUtils.isRtl, so a later change of direction is not picked up.
 */
package widget.md.view.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.lanvalix.md.base.ui.ActivityUiUtils;

public class RLImageView extends AppCompatImageView {

    public RLImageView(Context context) {
        super(context);
        rotateIfRtl(context);
    }

    public RLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotateIfRtl(context);
    }

    public RLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rotateIfRtl(context);
    }

    private void rotateIfRtl(Context context) {
        if (ActivityUiUtils.isRtl(context)) {
            ViewCompat.setRotationY(this, 180);
        }
    }
}
