package com.lanvalix.md.image.select.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import widget.photodraweeview.PhotoDraweeView;

/**
 * ---------------------------------------------------
 *
 * 旋转视图
 *
 * ---------------------------------------------------
 */
public class RotateImageView extends PhotoDraweeView {

    private int rotateDegrees = 0;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns the view's matrix 90 degrees clockwise about the view centre. When attacher is null nothing
     * changes, not even the counter.
     */
    public void rotate90() {
        widget.photodraweeview.Attacher attacher = this.attacher;
        if (null != attacher) {
            Matrix matrix = attacher.getDrawMatrix();
            // The counter wraps at 360, so getRotate only returns 0, 90, 180 or 270.
            rotateDegrees += 90;
            if (rotateDegrees >= 360) {
                rotateDegrees = 0;
            }
            matrix.postRotate(90, getWidth() / 2, getHeight()/ 2);
            invalidate();
        }
    }

    /**
     * Only the counter is reset; the matrix keeps any rotation already applied.
     */
    public void resetRotation() {
        this.rotateDegrees = 0;
    }

    public int getRotate() {
        return rotateDegrees;
    }

    /**
     * Draws the drawable at its intrinsic size (or its current bounds size when it has no intrinsic size)
     * without the view matrix, so on-screen rotation and
     * scaling are not in the result. Returns null when there is no drawable.
     */
    public Bitmap getThisBitmap() {
        Drawable drawable = getDrawable();
        if (null != drawable) {
            Rect oldBounds = drawable.copyBounds();
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : oldBounds.width();
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : oldBounds.height();
            Bitmap bitmap = Bitmap.createBitmap(width,
                    height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            drawable.setBounds(oldBounds);
            return bitmap;
        }
        return null;
    }
}
