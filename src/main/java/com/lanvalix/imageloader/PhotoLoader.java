/*
 * Shows a photo from a local path by turning it into a file URL. It uses a preset whose default
 * image is the default photo drawable and passes the caller's listener on to setImage.
 */
package com.lanvalix.imageloader;

import com.game.friends.android.R;
import com.lanvalix.constants.FileConstants;
import com.lanvalix.image.release.DisplayOptions.ImagePlaceholderConfig;
import com.lanvalix.image.utils.ImageRequestPresets;
import com.lanvalix.image.widget.ImageWidget;
import com.lanvalix.imageloader.core.listener.ImageLoadListener;

public class PhotoLoader extends ImageLoaderBase{

    public static void displayPhoto(String uri, ImageWidget iv, ImageLoadListener imageLoadListener){
        ImagePlaceholderConfig option = ImageRequestPresets.newPreset();
        option.setDefaultImage(R.drawable.pic_photo_default);
        setImage(FileConstants.toFileUrl(uri), option, iv, imageLoadListener);
    }
}
