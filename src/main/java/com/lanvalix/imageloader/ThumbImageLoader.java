/*
 * Loads remote images by path or file id, turning them into URLs with FileConstants.buildOriginUrl
 * and using the thumbnail preset. When the input is blank, each method loads a fallback drawable
 * resource instead. displayRemoteFull also sets primary and secondary values on the preset and
 * passes the caller's listener through setImage. The other methods use the logging listener from
 * loadImage.
 */
package com.lanvalix.imageloader;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.constants.FileConstants;
import com.lanvalix.image.release.DisplayOptions.ImagePlaceholderConfig;
import com.lanvalix.image.utils.ImageRequestPresets;
import com.lanvalix.image.widget.ImageWidget;
import com.lanvalix.imageloader.core.listener.ImageLoadListener;

public class ThumbImageLoader extends ImageLoaderBase {

    public static void displayRemote(String imagePath, ImageWidget imageView) {
        if (!ObjectUtils.isBlank(imagePath)) {
            String thumbUrl = FileConstants.buildOriginUrl(imagePath);
            loadImage(thumbUrl, ImageRequestPresets.thumbPreset, imageView);
        } else {
            String resUrl = FileConstants.getResourceUrl(R.drawable.bg_img_default_trans, AppInfoUtils.getAppContext());
            loadImage(resUrl, ImageRequestPresets.thumbPreset, imageView);
        }
    }

    public static void displayRemoteWithListener(String url, ImageWidget imageView, ImageLoadListener imageLoadListener) {
        // Always passes true as fadeIn.
        displayRemoteFull(url, imageView, true, imageLoadListener);
    }

    public static void displayRemoteFull(String imagePath, ImageWidget imageView, boolean fadeIn, ImageLoadListener imageLoadListener) {
        if (!ObjectUtils.isBlank(imagePath)) {
            String thumbUrl = FileConstants.buildOriginUrl(imagePath);
            ImagePlaceholderConfig imageOptions = ImageRequestPresets.thumbPreset;
            // The primary and secondary values are read with get() on each call, before the
            // request is made.
            imageOptions.setPrimary(ImageRequestPresets.primaryPreset.get());
            imageOptions.setSecondary(ImageRequestPresets.secondaryPreset.get());
            setImage(thumbUrl, imageOptions, imageView, imageLoadListener);
        } else {
            // This fallback goes through setImage, so the caller's listener is told about it.
            String resUrl = FileConstants.getResourceUrl(R.drawable.bg_img_default_trans, AppInfoUtils.getAppContext());
            setImage(resUrl, ImageRequestPresets.thumbPreset, imageView, imageLoadListener);
        }
    }

    public static void displayStickerCover(ImageWidget view, String fid) {
        String thumbUrl = null;
        if (!ObjectUtils.isBlank(fid)) {
            thumbUrl = FileConstants.buildOriginUrl(fid);
        }

        // The result is checked again, so a blank URL from buildOriginUrl also falls back to the
        // default sticker cover drawable.
        if (!ObjectUtils.isBlank(thumbUrl)) {
            loadImage(thumbUrl, ImageRequestPresets.thumbPreset, view);
        } else {
            String resUrl = FileConstants.
                    getResourceUrl(R.drawable.ic_chats_sticker_cover_default_32dp, AppInfoUtils.getAppContext());
            loadImage(resUrl, ImageRequestPresets.thumbPreset, view);
        }
    }
}
