/*
 * Configures Fresco once, with disk caches in folders given by FileStore, then runs image fetches
 * that end in an ImageCallback. The public fetch methods build a request from the URL, adding the
 * callback's postprocessor if it supplies one. They then pass it to the private fetchRequest with
 * a request level that decides whether the network may be used. That method subscribes to the
 * decoded-image data source and delivers, on the main thread, a copy of the bitmap that the
 * callback can keep. Unlike clear, the fetch methods use Fresco's pipeline without checking that
 * init has run.
 */
package com.lanvalix.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.lanvalix.model.file.FileStore;

/**
 * Sets up Fresco and fetches images as bitmaps outside of views. Callbacks run on the main
 * thread with a copy of the bitmap that the caller owns.
 */
public class ImageFetcher {

    /**
     * Receives the outcome of one fetch; only onImageResult has to be implemented.
     */
    public static abstract class ImageCallback {

        /**
         * Called with the request's URL string when the pipeline fails; does nothing by default.
         */
        public void onImageFail(String url) {
        }

        /**
         * bitmap is null, with 0 sizes, when the pipeline gave no usable bitmap; otherwise width
         * and height are those of the pipeline's bitmap.
         */
        public abstract void onImageResult(Bitmap bitmap, int width, int height, String url);

        /**
         * A non-null postprocessor is added to every request built for this callback.
         */
        public Postprocessor obtainPostprocessor() {
            return null;
        }
    }

    /**
     * Fresco keeps its disk caches under the app's fresco folder (main and small images).
     */
    public static void init(Context context) {
        // Repeated calls stop here, so the first configuration stays in use.
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        // The application context outlives activities; the given context is used only when it has
        // none.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DiskCacheConfig mainCache = DiskCacheConfig.newBuilder(appContext)
                .setBaseDirectoryPath(FileStore.getFrescoMainImageFile(appContext))
                .build();
        DiskCacheConfig smallCache = DiskCacheConfig.newBuilder(appContext)
                .setBaseDirectoryPath(FileStore.getFrescoMinImageFile(appContext))
                .build();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext)
                .setMainDiskCacheConfig(mainCache)
                .setSmallImageDiskCacheConfig(smallCache)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(appContext, config);
    }

    public static void clear() {
        if (Fresco.hasBeenInitialized()) {
            // Clears the memory and disk caches; before init there is nothing to clear.
            Fresco.getImagePipeline().clearCaches();
        }
    }

    public static void fetch(String imageUrl, ImageCallback callback) {
        fetchRequest(buildRequest(imageUrl, callback), callback);
    }

    public static void fetchImage(String imageUrl, ImageCallback callback) {
        fetch(imageUrl, callback);
    }

    /**
     * Looks only in the memory and disk caches; an image not cached there fails.
     */
    public static void prefetch(String imageUrl, ImageCallback callback) {
        // At DISK_CACHE level the pipeline does not download, so an image missing from the caches
        // ends in onImageFail.
        fetchRequest(buildRequest(imageUrl, callback), callback, ImageRequest.RequestLevel.DISK_CACHE);
    }

    /**
     * Fetches from the network when needed. Without a callback the image only goes to the disk
     * cache.
     */
    public static void prefetchFull(String imageUrl, ImageCallback callback) {
        if (callback == null) {
            // Fills the disk cache without decoding, and nothing reports back.
            Fresco.getImagePipeline().prefetchToDiskCache(buildRequest(imageUrl, null), null);
        } else {
            fetch(imageUrl, callback);
        }
    }

    public static void fetchRequest(ImageRequest request, ImageCallback callback) {
        // FULL_FETCH allows a network download when no cache has the image.
        fetchRequest(request, callback, ImageRequest.RequestLevel.FULL_FETCH);
    }

    private static ImageRequest buildRequest(String imageUrl, ImageCallback callback) {
        // A null URL is parsed as an empty string, so building the request does not throw.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl == null ? "" : imageUrl));
        if (callback != null && callback.obtainPostprocessor() != null) {
            builder.setPostprocessor(callback.obtainPostprocessor());
        }
        return builder.build();
    }

    private static void fetchRequest(ImageRequest request, final ImageCallback callback, ImageRequest.RequestLevel level) {
        // The URL handed to callbacks comes from the request, so requests passed in directly
        // report their own source.
        final String url = request.getSourceUri().toString();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null, level);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Callers may pass no callback; the result is then dropped.
                if (callback == null) {
                    return;
                }
                // A missing or recycled bitmap is reported as a result with null and zero sizes,
                // not as a failure.
                if (bitmap == null || bitmap.isRecycled()) {
                    callback.onImageResult(null, 0, 0, url);
                    return;
                }
                // The pipeline's bitmap is released after this call, so the callback gets a copy.
                Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
                Bitmap copy = bitmap.copy(config, false);
                callback.onImageResult(copy, bitmap.getWidth(), bitmap.getHeight(), url);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (callback != null) {
                    callback.onImageFail(url);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
