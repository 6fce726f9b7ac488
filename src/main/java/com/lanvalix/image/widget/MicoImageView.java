/*
 * Adds nothing to ImageWidget. Each constructor passes its arguments straight to the matching
 * ImageWidget constructor, so this type works wherever an ImageWidget does.
 */
package com.lanvalix.image.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

/**
 * The app's image view, used in layouts and by the image loaders.
 */
public class MicoImageView extends ImageWidget {

    public MicoImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public MicoImageView(Context context) {
        super(context);
    }

    public MicoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
