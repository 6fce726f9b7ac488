/*
 * Bitmap helpers for notifications: one crops and scales an image into a circular large icon, the
 * other decodes a drawable resource, returning null on failure.
 */
package app.notify;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

public class BitmapUtils {
    public static Bitmap toCircleBitmap(Bitmap bmp) {
        int size = AppInfoUtils.getAppContext().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Center-crops non-square images first, so scaling does not distort; e.g. 200x100 gives
        // squareSize 100 and a crop starting at x 50, y 0.
        if (height != width) {
            int squareSize = Math.min(width, height);
            bmp = Bitmap.createBitmap(bmp, (width - squareSize) / 2, (height - squareSize) / 2, squareSize, squareSize);
        }

        Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, size, size, true);

        Bitmap circularBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circularBmp);
        Paint paint = new Paint(3);
        // The opaque circle drawn first acts as a mask: with SRC_IN, the later bitmap draw keeps
        // only pixels inside it and leaves the corners transparent.
        float radius = (float) (size / 2);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setColorFilter(buildCircleColorFilter());
        canvas.drawBitmap(scaledBmp, 0.0F, 0.0F, paint);
        return circularBmp;
    }

    /**
     * Passes every channel through unchanged and adds the same fixed offset to red, green and
     * blue.
     */
    private static ColorMatrixColorFilter buildCircleColorFilter() {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 5.0F, 0.0F, 1.0F, 0.0F, 0.0F, 5.0F, 0.0F, 0.0F, 1.0F, 0.0F, 5.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
        return new ColorMatrixColorFilter(cm);
    }

    public static Bitmap loadBitmapResource(Resources res, int id) {
        Bitmap bmp = null;

        try {
            TypedValue value = new TypedValue();
            // Opening the raw resource only fills value with the density of the resource's folder;
            // the stream is closed at once.
            res.openRawResource(id, value).close();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Targeting that same density keeps the decoded bitmap at the file's own pixel size
            // instead of scaling it to the screen.
            opts.inTargetDensity = value.density;
            opts.inScaled = true;

            bmp = BitmapFactory.decodeResource(res, id, opts);
        } catch (Exception exception) {
            AppLogger.e(exception);
        } catch (OutOfMemoryError error) {
            AppLogger.e(error);
        }

        return bmp;
    }
}
