/*
 * Resolves a fid to its origin-size URL through GameImageUtils and asks Fresco's image pipeline
 * whether that URL is already cached.
 */
package com.game.image;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * Whether an origin-size image is already in Fresco's memory or disk cache.
 */
public class GameImageCache {

    public static boolean isCached(String fid) {
        String url = GameImageUtils.getImageUrl(fid, GameImageSource.ORIGIN_IMAGE);
        // A blank fid gives no URL, and Fresco without initialization has no pipeline to ask, so
        // both report not cached.
        if (url == null || !Fresco.hasBeenInitialized()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        ImagePipeline pipeline = Fresco.getImagePipeline();
        // Memory is checked first; the disk lookup is synchronous and can block the calling
        // thread.
        return pipeline.isInBitmapMemoryCache(uri) || pipeline.isInDiskCacheSync(uri);
    }
}
