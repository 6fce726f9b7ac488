/*
 * Extends SimpleDraweeView with one loading call. It applies display options to the hierarchy and
 * builds a new controller for the URI. When a listener is given, it forwards the controller's
 * final-image and failure events to an ImageLoadListener, together with the URI and this view.
 */
package com.lanvalix.image.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanvalix.image.release.DisplayOptions;
import com.lanvalix.imageloader.core.listener.ImageLoadListener;

/**
 * Fresco image view that loads URLs (http, file://, res://) with optional display options and a
 * load listener.
 */
public class ImageWidget extends SimpleDraweeView {

    public ImageWidget(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public ImageWidget(Context context) {
        super(context);
    }

    public ImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageURI(final String uri, DisplayOptions options, final ImageLoadListener listener) {
        if (options != null) {
            // Options act on the hierarchy before the new controller is attached.
            options.applyTo(getHierarchy());
        }
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(getController());
        if (listener != null) {
            builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    // needLoad is always true here, and the URI captured by this call is reported
                    // rather than the controller id.
                    listener.onImageLoadComplete(uri, imageInfo, true, animatable, ImageWidget.this);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    listener.onImageLoadFail(uri, throwable, ImageWidget.this);
                }
            });
        }
        setController(builder.build());
    }
}
