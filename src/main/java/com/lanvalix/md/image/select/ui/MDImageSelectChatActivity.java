package com.lanvalix.md.image.select.ui;

import base.sys.activity.BaseActivity;

import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.md.base.event.ImageFilterSourceType;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.md.image.select.adapter.AlbumItemClickHandler;
import com.lanvalix.md.image.select.utils.ImageSelectConfig;
import com.lanvalix.navigation.ImageNavigator;

import com.squareup.otto.Subscribe;

/**
 * Picks a picture to send in a chat: the tapped image goes to the chat filter screen, whose
 * result (tagged with the chat's FROM_TAG) sends it and closes this picker.
 */
public class MDImageSelectChatActivity extends MDImageSelectBaseActivity {
    @Override
    protected AlbumItemClickHandler createAdapter() {
        return new AlbumItemClickHandler(this, albumId) {
            @Override
            public void onImageClick(BaseActivity activity, GalleryInfo info, String albumId) {
                ImageNavigator.openImageFilter(activity, info.getImagePath(), albumId, ImageFilterSourceType.CAPTURE_EDIT_CHAT);
            }
        };
    }

    @Override
    protected ImageSelectConfig createImageConfig() {
        ImageSelectConfig.Builder builder = new ImageSelectConfig.Builder();
        builder.setMaxCount(1);
        return builder.build();
    }

    @Subscribe
    public void onImageFilterEvent(MDImageFilterEvent event) {
        if (MDImageFilterEvent.isMatch(event, albumId)) {
            finish();
        }
    }
}
