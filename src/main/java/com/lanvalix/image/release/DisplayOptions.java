/*
 * ImagePlaceholderConfig collects three settings, and build copies them into the final fields of a
 * DisplayOptions whose applyTo writes them onto a Drawee hierarchy; later changes to the builder
 * do not alter options already built.
 */
package com.lanvalix.image.release;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

/**
 * How an ImageWidget shows a load: the default (placeholder and failure) image and the scale
 * types of the image and of the placeholder. Built by ImagePlaceholderConfig.
 */
public class DisplayOptions {

    private final int defaultImageResId;
    private final ScalingUtils.ScaleType primary;
    private final ScalingUtils.ScaleType secondary;

    private DisplayOptions(ImagePlaceholderConfig config) {
        this.defaultImageResId = config.defaultImageResId;
        this.primary = config.primary;
        this.secondary = config.secondary;
    }

    public void applyTo(GenericDraweeHierarchy hierarchy) {
        if (hierarchy == null) {
            return;
        }
        // A null primary leaves the hierarchy's current image scale type.
        if (primary != null) {
            hierarchy.setActualImageScaleType(primary);
        }
        // Resource id 0 means no default image, and the placeholder and failure images stay as
        // they are.
        if (defaultImageResId != 0) {
            // Without a secondary scale the placeholder falls back to CENTER_INSIDE; the same
            // image and scale serve for failure.
            ScalingUtils.ScaleType placeholderScale = secondary != null ? secondary : ScalingUtils.ScaleType.CENTER_INSIDE;
            hierarchy.setPlaceholderImage(defaultImageResId, placeholderScale);
            hierarchy.setFailureImage(defaultImageResId, placeholderScale);
        }
    }

    public static class ImagePlaceholderConfig {

        private int defaultImageResId;
        private ScalingUtils.ScaleType primary;
        private ScalingUtils.ScaleType secondary;

        /**
         * Setters return the builder so calls chain; unset fields stay 0 or null.
         */
        public ImagePlaceholderConfig setDefaultImage(int resId) {
            this.defaultImageResId = resId;
            return this;
        }

        public ImagePlaceholderConfig setPrimary(ScalingUtils.ScaleType scaleType) {
            this.primary = scaleType;
            return this;
        }

        public ImagePlaceholderConfig setSecondary(ScalingUtils.ScaleType scaleType) {
            this.secondary = scaleType;
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
