package com.lanvalix.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import com.lanvalix.image.widget.ImageWidget;

import base.common.logger.AppLogger;

/**
 * ImageView,View等一些小工具
 */
public class ImageViewHelper extends ImageLoaderBase {

    //加载本应用的资源,路径是"res:///"
    public static void displayResourceUri(int imgId, ImageWidget iv) {
        try {
            if (ObjectUtils.isNotNull(iv)) {
                iv.setImageURI("res:///" + imgId);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static void setBackgroundColorSafe(View view, int color) {
        try {
            if (!ObjectUtils.isNull(view)) {
                view.setBackgroundColor(color);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static void setImageResourceSafe(ImageView imageView, int imgId) {
        try {
            if (!ObjectUtils.isNull(imageView)) {
                imageView.setImageResource(imgId);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static Bitmap setBitmapFromResource(ImageView imageView, int imgId) {
        // Can be null if decoding fails; setBitmapSafe then leaves the view unchanged and the
        // caller gets null.
        Bitmap btp = decodeBitmap(imgId);
        setBitmapSafe(imageView, btp);
        return btp;
    }

    public static void setBackgroundResourceSafe(View view, int imgId) {
        try {
            if (!ObjectUtils.isNull(view)) {
                view.setBackgroundResource(imgId);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static Bitmap decodeBitmap(int imageid) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;// 同时设置才会有效
            options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
            options.inDither = false;
            options.inPurgeable = true;
            options.inSampleSize = 1;
            // Decodes at full size because inSampleSize is 1. An OutOfMemoryError only requests
            // garbage collection, and the method returns null.
            bitmap = BitmapFactory.decodeResource(AppInfoUtils.getAppContext().getResources(), imageid, options);
        } catch (Exception e) {
            AppLogger.e(e);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }

    public static void setBitmapSafe(ImageView view, Bitmap bitmap) {
        try {
            if (!ObjectUtils.isNull(bitmap) && !bitmap.isRecycled()) {
                // A null view throws here, and the exception is caught and logged like other
                // failures.
                view.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            AppLogger.e(e);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    public static void recycleAndClear(Bitmap bitmap, ImageView image) {
        recycleBitmap(bitmap);
        clearImage(image);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        try {
            // Already recycled bitmaps are skipped, so calling this twice on the same bitmap does
            // no harm.
            if (!ObjectUtils.isNull(bitmap) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static void clearImage(ImageView image) {
        try {
            if (!ObjectUtils.isNull(image)) {
                // Resource id 0 clears the drawable, so the view stops showing any bitmap it held.
                image.setImageResource(0);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }
    public static void clearImages(ImageView... image) {
        // Each entry goes through clearImage, so null elements are skipped.
        for (ImageView iv : image) {
            clearImage(iv);
        }
    }
}
