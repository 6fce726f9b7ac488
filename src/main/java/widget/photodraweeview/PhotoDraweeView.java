package widget.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanvalix.image.release.DisplayOptions;
import com.lanvalix.image.widget.ImageWidget;
import com.lanvalix.imageloader.core.listener.ImageLoadListener;

/**
 * Fresco photo view with pinch zoom, drag, double tap reset and a tap listener.
 */
public class PhotoDraweeView extends ImageWidget {

    protected Attacher attacher;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        attacher = new Attacher(this);
    }

    public void setPhotoUri(Uri uri, ImageLoadListener listener) {
        attacher.reset();
        setImageURI(uri != null ? uri.toString() : null, (DisplayOptions) null, listener);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both see every event: the attacher for zoom, drag and taps, the view for long presses.
        boolean handled = attacher.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(attacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
