/*
 * Shows local images, drawable resources or files, on an ImageWidget with the default preset.
 * Drawable ids become resource URLs and file paths become file URLs, and both end in displayPath.
 * A blank path or file name falls back to the default photo drawable through displayResource.
 */
package com.lanvalix.imageloader;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import com.lanvalix.constants.FileConstants;
import com.lanvalix.image.utils.ImageRequestPresets;
import com.lanvalix.image.widget.ImageWidget;

import com.game.friends.android.R;

public class LocalImageLoader extends ImageLoaderBase{

    public static void displayResource(int drawableResId, ImageWidget imageView){
        String resUrl = FileConstants.getResourceUrl(drawableResId, AppInfoUtils.getAppContext());
        displayPath(resUrl, imageView);
    }

    public static void displayPath(String imagePath, ImageWidget imageView) {
        if (!ObjectUtils.isBlank(imagePath)) {
            loadImage(imagePath, ImageRequestPresets.defaultPreset, imageView);
        } else {
            displayDefault(imageView);
        }
    }

    public static void displayLocalFile(String filePath, ImageWidget imageView) {
        if (!ObjectUtils.isBlank(filePath)) {
            String fileUrl = FileConstants.toFileUrl(filePath);
            displayPath(fileUrl, imageView);
        } else {
            displayDefault(imageView);
        }
    }

    /**
     * Goes back through displayResource, so the default drawable loads with the same default
     * preset as any other resource.
     */
    private static void displayDefault(ImageWidget imageView) {
        displayResource(R.drawable.pic_photo_default, imageView);
    }
}
