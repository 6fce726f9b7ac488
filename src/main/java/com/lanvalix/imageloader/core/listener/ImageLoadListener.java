package com.lanvalix.imageloader.core.listener;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Told the outcome of an ImageWidget load: the final image or the failure.
 */
public interface ImageLoadListener {

    void onImageLoadComplete(String imageUri, ImageInfo imageInfo, boolean needLoad, Animatable animatable, View view);

    void onImageLoadFail(String imageUri, Throwable failureCause, View view);
}
