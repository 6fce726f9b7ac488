/*
 * Static entry points that hand image URLs to an ImageWidget or to ImageFetcher, while subclasses
 * supply the URL and placeholder preset. loadImage, and the subclass display methods built on it,
 * go through setImage. setImage rejects blank URLs before it builds options and calls the widget.
 * The prefetch and fetch helpers catch and log any Throwable, while fetchWithOptions lets
 * exceptions reach its caller.
 */
package com.lanvalix.imageloader;

import android.graphics.drawable.Animatable;
import android.view.View;

import base.common.app.AppInfoUtils;
import base.common.device.NetworkStatus;

import app.util.ObjectUtils;

import com.facebook.imagepipeline.image.ImageInfo;

import com.lanvalix.image.release.DisplayOptions.ImagePlaceholderConfig;
import com.lanvalix.image.release.ImageRequestOptions;
import com.lanvalix.image.utils.ImageFetcher;
import com.lanvalix.image.widget.ImageRequestFactory;
import com.lanvalix.image.widget.ImageWidget;
import com.lanvalix.imageloader.core.listener.ImageLoadListener;

import base.common.logger.AppLogger;

/**
 * 图片加载基类
 */
public class ImageLoaderBase {

    /**
     * 显示图片基础方法
     */
    protected static void loadImage(String uri, ImagePlaceholderConfig option, ImageWidget iv) {
        // Failures are logged only in debug builds while a network connection exists, so offline
        // failures are not logged; completions are ignored.
        setImage(uri, option, iv, new ImageLoadListener() {
            @Override
            public void onImageLoadFail(String imageUri, Throwable failureCause, View view) {
                if (AppInfoUtils.INSTANCE.isDebug() && NetworkStatus.isNetworkConnected()) {
                    AppLogger.info(imageUri + "_" + failureCause.getLocalizedMessage());
                }
            }

            @Override
            public void onImageLoadComplete(String imageUri, ImageInfo imageInfo, boolean needLoad, Animatable animatable, View view) {
            }
        });
    }

    public static void prefetch(String imageUrl, ImageFetcher.ImageCallback callback) {
        try {
            ImageFetcher.prefetch(imageUrl, callback);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static void prefetchFull(String imageUrl, ImageFetcher.ImageCallback callback) {
        try {
            ImageFetcher.prefetchFull(imageUrl, callback);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static void setImage(String imageUrl, ImagePlaceholderConfig option, ImageWidget iv, ImageLoadListener imageLoadListener) {
        if (!ObjectUtils.isBlank(imageUrl)) {
            if (option != null) {
                // The preset is built again on each call; a null preset is passed on as null
                // options.
                iv.setImageURI(imageUrl, option.build(), imageLoadListener);
            } else {
                iv.setImageURI(imageUrl, null, imageLoadListener);
            }
        } else {
            // A blank URL only logs, so the widget keeps its current image and this method never
            // calls the listener.
            AppLogger.info("image uri null?");
        }
    }

    public static void fetchWithOptions(String imageUrl, ImageRequestOptions options, ImageFetcher.ImageCallback callback) {
        // Builds a request from the URL and options before fetching; unlike the other fetch
        // helpers, this one has no try/catch.
        ImageFetcher.fetchRequest(ImageRequestFactory.create(imageUrl, options), callback);
    }

    public static void fetch(String imageUrl, ImageFetcher.ImageCallback callback) {
        try {
            ImageFetcher.fetch(imageUrl, callback);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }
}
