/*
 * Keeps a square frame, in view coordinates, over a bitmap drawn with FIT_CENTER, and maps that
 * frame back to bitmap pixels when asked. updateImageBounds is the shared step. onDraw,
 * onTouchEvent and getCroppedBitmap each call it first. It recomputes where the bitmap lies on
 * screen from the current image matrix and padding, and it places a new frame when none exists.
 * Touch moves only translate the frame, clamped to that area. setImageBitmap empties the frame so
 * that the next update centres a fresh one.
 */
package com.lanvalix.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a bitmap fitted in the view with a square crop frame over it. The frame is dragged with
 * a finger and stays on the image; getCroppedBitmap returns the part of the bitmap under it.
 */
public class CropView extends AppCompatImageView {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * In view coordinates, padding included; while empty it still has to be placed.
     */
    private final RectF frame = new RectF();
    /**
     * Rebuilt on every updateImageBounds call from the current image matrix.
     */
    private final RectF imageBounds = new RectF();
    private Bitmap bitmap;
    /**
     * Finger position at the previous event; each move shifts the frame by the difference.
     */
    private float lastX, lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bounds and crop math read the image matrix, which this scale type sets to a uniform
        // scale that centres the bitmap.
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // Two density-independent pixels, converted to pixels.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x88000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
        // An empty frame makes the next updateImageBounds centre a new square on the new bitmap.
        frame.setEmpty();
        invalidate();
    }

    /**
     * Returns false when there is nothing to show, so callers skip drawing, touch handling and
     * cropping.
     */
    private boolean updateImageBounds() {
        if (bitmap == null || getDrawable() == null) {
            return false;
        }
        imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The image matrix maps bitmap pixels into the content area, which starts after the
        // padding, so the offset moves the rectangle into view coordinates.
        getImageMatrix().mapRect(imageBounds);
        imageBounds.offset(getPaddingLeft(), getPaddingTop());
        if (frame.isEmpty()) {
            // The largest square that fits: a bitmap shown as 400 by 300 gets a 300 square, 50 in
            // from its left and right edges.
            float side = Math.min(imageBounds.width(), imageBounds.height());
            frame.set(imageBounds.centerX() - side / 2, imageBounds.centerY() - side / 2,
                    imageBounds.centerX() + side / 2, imageBounds.centerY() + side / 2);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateImageBounds()) {
            return;
        }
        // Full-width bands above and below the frame, then the pieces left and right of it between
        // its top and bottom, so no strip overlaps another.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!updateImageBounds()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                // Clamps the step so the frame stays inside imageBounds. With the frame 10 pixels
                // right of the image's left edge, a dx of -25 becomes max(-10, min(-25, room on
                // the right)) = -10.
                dx = Math.max(imageBounds.left - frame.left, Math.min(dx, imageBounds.right - frame.right));
                dy = Math.max(imageBounds.top - frame.top, Math.min(dy, imageBounds.bottom - frame.bottom));
                frame.offset(dx, dy);
                invalidate();
                return true;
            // Up, cancel and other actions are consumed without changing the frame.
            default:
                return true;
        }
    }

    /**
     * The bitmap part under the frame, or null when no bitmap is shown.
     */
    public Bitmap getCroppedBitmap() {
        if (!updateImageBounds()) {
            return null;
        }
        // The copy leaves the shown frame unchanged; padding is removed because the image matrix
        // works in content coordinates.
        RectF inBitmap = new RectF(frame);
        inBitmap.offset(-getPaddingLeft(), -getPaddingTop());
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapRect(inBitmap);
        // Rounding can land just outside the bitmap, so the origin is clamped at 0 and the size to
        // what remains. Left 599.6 and width 201 on an 800-wide bitmap give left 600 and width
        // min(200, 201) = 200.
        int left = Math.max(0, Math.round(inBitmap.left));
        int top = Math.max(0, Math.round(inBitmap.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(inBitmap.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(inBitmap.height()));
        // Null when the rectangle has no area inside the bitmap.
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
