/*
 * Display path for images. Every fid, URL or path overload resolves through
 * GameImageUtils.getImageUrl and reaches showUrl, and the resource-id overloads reach
 * displayResource. ImageWidget views are handed the URI and load through Fresco; any other
 * ImageView is recorded in PENDING_URLS and gets a bitmap fetched by ImageFetcher once it arrives.
 * That shared map makes the last request for a view win, so an older fetch that finishes late
 * cannot replace a newer image or a resource set afterwards.
 */
package com.game.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import com.facebook.common.util.UriUtil;
import com.game.image.GameImageSource;
import com.game.image.GameImageUtils;
import com.lanvalix.image.utils.ImageFetcher;
import com.lanvalix.image.widget.ImageWidget;

/**
 * Shows server images (fid or URL, at a size), local files and drawable resources. Fresco views
 * load through their controller; other image views get the fetched bitmap.
 */
public class ImageLoader {

    /** Latest URL requested for each non-Fresco image view. */
    private static final Map<ImageView, String> PENDING_URLS =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    /**
     * A blank fid clears a Fresco view and leaves other views as they are.
     */
    public static void display(String fid, GameImageSource source, ImageView view) {
        // An absolute path works here too; it becomes a file URL before loading.
        showUrl(GameImageUtils.getImageUrl(fid, source), view);
    }

    public static void display(String fid, ImageView view) {
        // No size given, so plain fids load from the origin-image server.
        display(fid, GameImageSource.ORIGIN_IMAGE, view);
    }

    public static void displayAvatar(String fid, GameImageSource source, ImageView view) {
        display(fid, source, view);
    }

    public static void displayGoodsImage(String fid, GameImageSource source, ImageView view) {
        display(fid, source, view);
    }

    public static void displaySourceImage(String fid, GameImageSource source, ImageView view) {
        display(fid, source, view);
    }

    public static void displayImage(String fid, GameImageSource source, ImageView view) {
        display(fid, source, view);
    }

    public static void displayImage(String fid, ImageView view) {
        display(fid, view);
    }

    public static void load(String fid, GameImageSource source, ImageView view) {
        display(fid, source, view);
    }

    public static void loadImage(String fid, GameImageSource source, ImageView view) {
        display(fid, source, view);
    }

    public static void loadImage(String fid, ImageView view) {
        display(fid, view);
    }

    public static void loadWithSource(String fid, GameImageSource source, ImageView view) {
        display(fid, source, view);
    }

    public static void displayUrlImage(String url, ImageView view) {
        display(url, view);
    }

    public static void loadUrl(String url, ImageView view) {
        display(url, view);
    }

    /**
     * Plain fids load from the middle thumbnail server; full URLs and paths ignore the size.
     */
    public static void loadThumb(String url, ImageView view) {
        display(url, GameImageSource.MID, view);
    }

    /**
     * Only absolute paths are read from the device; a relative path is treated as a fid and
     * fetched from the image server.
     */
    public static void loadLocalImage(String path, ImageView view) {
        display(path, view);
    }

    public static void displayImage(int resId, ImageView view) {
        displayResource(resId, view);
    }

    public static void displayDrawable(int resId, ImageView view) {
        displayResource(resId, view);
    }

    public static void loadRes(int resId, ImageView view) {
        displayResource(resId, view);
    }

    public static void loadResource(int resId, ImageView view) {
        displayResource(resId, view);
    }

    public static void displayResource(int resId, ImageView view) {
        // Fresco views take the resource as a res URI so it goes through the same controller as
        // URL loads.
        if (view instanceof ImageWidget) {
            ((ImageWidget) view).setImageURI(UriUtil.getUriForResourceId(resId), null);
        } else if (view != null) {
            // Removing the pending entry makes any fetch still in flight for this view discard its
            // bitmap, so the resource stays shown.
            PENDING_URLS.remove(view);
            view.setImageResource(resId);
        }
    }

    /**
     * A null view is ignored; package-private so the other loaders in this package can call it.
     */
    static void showUrl(String url, final ImageView view) {
        if (view == null) {
            return;
        }
        // A Fresco view takes even a null URL; a plain view with a null URL is left untouched, and
        // an earlier fetch still in flight for it can still set its bitmap.
        if (view instanceof ImageWidget) {
            ((ImageWidget) view).setImageURI(url);
        } else if (url != null) {
            final String requestedUrl = url;
            // Recorded before fetching so the callback can tell whether this is still the view's
            // latest request; the weak keys let views be collected.
            PENDING_URLS.put(view, requestedUrl);
            ImageFetcher.fetchImage(url, new ImageFetcher.ImageCallback() {
                @Override
                public void onImageResult(Bitmap bitmap, int width, int height, String imageUrl) {
                    // Example: display "a" then "b" on one view; if a's bitmap arrives last, the
                    // map holds b's URL, so a's is dropped. A null bitmap leaves the view as it
                    // was.
                    if (bitmap != null && requestedUrl.equals(PENDING_URLS.get(view))) {
                        view.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
