/*
 * Album screen for picking a live-room cover. It supplies the shared image-select activity with a
 * click handler and a config. Both a tapped gallery image and a camera shot are sent to the image
 * filter with source ALBUM_LIVE_COVER. The screen closes when its Otto subscriber receives a
 * filter event that matches its albumId.
 */
package com.lanvalix.md.image.select.ui;

import android.app.Activity;
import android.content.Intent;

import base.sys.activity.BaseActivity;

import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.md.base.event.ImageFilterSourceType;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.md.image.select.adapter.AlbumItemClickHandler;
import com.lanvalix.md.image.select.utils.ImageSelectConfig;
import com.lanvalix.md.image.select.utils.PhotoCaptureUtils;
import com.lanvalix.navigation.ImageNavigator;

import com.squareup.otto.Subscribe;

/**
 * ---------------------------------------------------
 * 相册设置直播间封面
 * ---------------------------------------------------
 */
public class MDImageSelectLiveCoverActivity extends MDImageSelectBaseActivity {
    @Override
    protected AlbumItemClickHandler createAdapter() {
        // Tapping an album image sends its path and this screen's albumId to the filter; the same
        // albumId is what onImageFilterEvent later matches on.
        return new AlbumItemClickHandler(this, albumId) {
            @Override
            public void onImageClick(BaseActivity activity, GalleryInfo info, String albumId) {
                ImageNavigator.openImageFilter(activity, info.getImagePath(), albumId, ImageFilterSourceType.ALBUM_LIVE_COVER);
            }
        };
    }

    @Override
    protected ImageSelectConfig createImageConfig() {
        // Only filter and GIF are switched on; camera and crop keep the Builder's false defaults
        // and maxCount stays 0.
        ImageSelectConfig.Builder builder = new ImageSelectConfig.Builder();
        builder.enableFilter();
        builder.enableGif();
        return builder.build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one PhotoCaptureUtils uses to launch the camera, so only a
        // successful capture is handled; super still sees every result.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            PhotoCaptureUtils.handleCapturedPhoto(this, albumId, ImageFilterSourceType.ALBUM_LIVE_COVER);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onImageFilterEvent(MDImageFilterEvent event) {
        // Events for a different albumId are ignored, so only this screen's own filter result
        // closes it.
        if (MDImageFilterEvent.isMatch(event, albumId)) {
            finish();
        }
    }
}
