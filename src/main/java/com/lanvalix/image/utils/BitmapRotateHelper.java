package com.lanvalix.image.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns bitmaps by a multiple of 90 degrees.
 */
public class BitmapRotateHelper {

    /**
     * Returns the source itself for a zero turn, otherwise a new turned bitmap.
     */
    public static Bitmap rotate(Bitmap source, int degrees) {
        if (source == null || degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
