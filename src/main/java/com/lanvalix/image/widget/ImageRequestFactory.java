/*
 * Turns a URL into an ImageRequest, asking for a reduced decode size only when the options give
 * both dimensions.
 */
package com.lanvalix.image.widget;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanvalix.image.release.ImageRequestOptions;

/**
 * Builds pipeline requests from an image URL and optional decode size.
 */
public class ImageRequestFactory {

    public static ImageRequest create(String imageUrl, ImageRequestOptions options) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
        // Both sizes must be positive: 200 by 0 leaves the request without resize options.
        if (options != null && options.width > 0 && options.height > 0) {
            builder.setResizeOptions(new ResizeOptions(options.width, options.height));
        }
        return builder.build();
    }
}
