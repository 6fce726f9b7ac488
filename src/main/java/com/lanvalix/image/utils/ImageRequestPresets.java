package com.lanvalix.image.utils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lanvalix.image.release.DisplayOptions.ImagePlaceholderConfig;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared display presets for the image loaders.
 */
public class ImageRequestPresets {

    /**
     * Scale type of the loaded image (primary) and of its placeholder (secondary).
     */
    public static final AtomicReference<ScalingUtils.ScaleType> primaryPreset = new AtomicReference<>(ScalingUtils.ScaleType.CENTER_CROP);
    public static final AtomicReference<ScalingUtils.ScaleType> secondaryPreset = new AtomicReference<>(ScalingUtils.ScaleType.CENTER_INSIDE);

    public static final ImagePlaceholderConfig defaultPreset = newPreset();
    public static final ImagePlaceholderConfig thumbPreset = newPreset().setPrimary(ScalingUtils.ScaleType.CENTER_CROP);

    public static ImagePlaceholderConfig newPreset() {
        return new ImagePlaceholderConfig();
    }
}
