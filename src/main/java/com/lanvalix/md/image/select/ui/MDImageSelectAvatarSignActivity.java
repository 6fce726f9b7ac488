/*
 * Picker for the avatar sign, built on the album picker. It allows one image and shows a camera
 * cell. A tapped album image opens the filter screen with the avatar-sign source type, and a
 * successful camera capture is passed to PhotoCaptureUtils with that same type. A filter event
 * carrying this picker's albumId finishes it.
 */
package com.lanvalix.md.image.select.ui;

import android.app.Activity;
import android.content.Intent;

import base.sys.activity.BaseActivity;

import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.navigation.ImageNavigator;
import com.lanvalix.md.image.select.adapter.AlbumItemClickHandler;
import com.lanvalix.md.image.select.utils.ImageSelectConfig;
import com.lanvalix.md.image.select.utils.PhotoCaptureUtils;
import com.lanvalix.md.base.event.ImageFilterSourceType;

import com.squareup.otto.Subscribe;

/**
 * Picks one image (from the album or the camera) for the avatar sign; it is cropped on the filter screen,
 * whose result closes this picker.
 */
public class MDImageSelectAvatarSignActivity extends MDImageSelectBaseActivity {
    @Override
    protected AlbumItemClickHandler createAdapter() {
        return new AlbumItemClickHandler(this, albumId) {
            @Override
            public void onImageClick(BaseActivity activity, GalleryInfo info, String albumId) {
                // The picker's tag travels to the filter screen so that its result event can be
                // matched in onImageFilterEvent.
                ImageNavigator.openImageFilter(activity, info.getImagePath(), albumId, ImageFilterSourceType.ALBUM_EDIT_AVATAR_SIGN);
            }
        };
    }

    @Override
    protected ImageSelectConfig createImageConfig() {
        ImageSelectConfig.Builder builder = new ImageSelectConfig.Builder();
        // With a maximum of one, the base hides the confirm button and sets up the grid for single
        // selection.
        builder.setMaxCount(1);
        builder.enableCamera();
        return builder.build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the camera capture started from the camera cell.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // The capture goes on with the same tag and source type, so its filter result is
            // matched exactly like an album pick.
            PhotoCaptureUtils.handleCapturedPhoto(this, albumId, ImageFilterSourceType.ALBUM_EDIT_AVATAR_SIGN);
        }
        // super is called for every result, including the capture handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onImageFilterEvent(MDImageFilterEvent event) {
        // Filter events whose tag isMatch does not pair with albumId are ignored, so only this
        // picker's own result closes it.
        if (MDImageFilterEvent.isMatch(event, albumId)) {
            finish();
        }
    }
}
