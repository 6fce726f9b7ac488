/*
 * Turns touches on a PhotoDraweeView into one transform. onTouchEvent passes every event to a
 * scale detector and a gesture detector, and their callbacks change drawMatrix and the scale
 * field, then invalidate the view. The view's onDraw applies getDrawMatrix before drawing, so
 * pinch zoom, dragging while zoomed and the double tap reset all act through this single matrix,
 * while single taps go to the listener.
 */
package widget.photodraweeview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch zoom, drag and tap handling for a PhotoDraweeView. The draw matrix holds the zoom and
 * drag; a double tap resets it.
 */
public class Attacher {

    private static final float MAX_SCALE = 3f;

    private final PhotoDraweeView view;
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnViewTapListener tapListener;
    /**
     * Zoom applied so far. It is kept beside drawMatrix because onScale clamps against this value
     * rather than reading the matrix, and it stays within 1 to MAX_SCALE.
     */
    private float scale = 1f;

    Attacher(PhotoDraweeView photoView) {
        this.view = photoView;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the total zoom to 1..3. For example, scale 2.5 with a pinch factor of 1.5
                // gives 3.75, which is cut to 3.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                // Works out the step actually applied, here 3 / 2.5 = 1.2, so the matrix ends at
                // the clamped zoom.
                factor = newScale / scale;
                scale = newScale;
                drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                view.invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags only while zoomed in; at 1x the image stays where it is.
                if (scale > 1f) {
                    // The detector reports previous minus current position, so the distances are
                    // negated to move the image with the finger.
                    drawMatrix.postTranslate(-distanceX, -distanceY);
                    view.invalidate();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(view, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }
        });
    }

    public Matrix getDrawMatrix() {
        return drawMatrix;
    }

    void setOnViewTapListener(OnViewTapListener listener) {
        this.tapListener = listener;
    }

    /**
     * Resets scale and matrix together, so the clamp in onScale matches what is drawn.
     */
    void reset() {
        scale = 1f;
        drawMatrix.reset();
        view.invalidate();
    }

    boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
