/*
 * Image view that shows a gray load-failed drawable while attached to a window, loading it through
 * ImageViewHelper on attach and handing it back to the helper on detach.
 */
package widget.md.view.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util.ObjectUtils;

import com.lanvalix.imageloader.ImageViewHelper;

import com.game.friends.android.R;

public class FailedImageView extends ImageView {

    private Bitmap failedBitmap;

    public FailedImageView(Context context) {
        super(context);
    }

    public FailedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FailedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reload when there is no bitmap yet or the previous one was recycled, so a view that is
        // detached and attached again shows the image again.
        if (ObjectUtils.isNull(failedBitmap) || failedBitmap.isRecycled()) {
            failedBitmap = ImageViewHelper.setBitmapFromResource(this, R.drawable.ic_gray_loadfaild_96px);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ImageViewHelper.recycleAndClear(failedBitmap, this);
        super.onDetachedFromWindow();
    }
}
