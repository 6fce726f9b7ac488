package com.lanvalix.image.loader.callback;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.imagepipeline.image.ImageInfo;
import com.lanvalix.imageloader.core.listener.ImageLoadListener;

/**
 * A load listener with empty hooks: subclasses override the ones they need. A load that ends
 * gives onImageSuccess then onLoadComplete, a failure gives onImageFail then onLoadFailed.
 */
public class ImageLoadCallback implements ImageLoadListener {

    @Override
    public void onImageLoadComplete(String imageUri, ImageInfo imageInfo, boolean needLoad, Animatable animatable, View view) {
        int width = imageInfo != null ? imageInfo.getWidth() : 0;
        int height = imageInfo != null ? imageInfo.getHeight() : 0;
        onImageSuccess(imageUri, width, height, !needLoad, view);
        onLoadComplete(imageUri, view);
    }

    @Override
    public void onImageLoadFail(String imageUri, Throwable failureCause, View view) {
        onImageFail();
        onLoadFailed();
    }

    public void onImageSuccess(String url, int width, int height, boolean isCache, View view) {
    }

    public void onLoadComplete(String imageUri, View view) {
    }

    public void onImageFail() {
    }

    public void onLoadFailed() {
    }
}
