/*
 * Chat image confirm screen. It shows the local image in a zoomable view, and on confirm saves a
 * chat thumbnail for it and posts the unchanged path with the caller's tag.
 */
package com.lanvalix.md.image.select.ui;

import android.net.Uri;

import butterknife.BindView;

import com.game.friends.android.R;
import com.lanvalix.constants.FileConstants;
import com.lanvalix.image.loader.callback.ImageLoadCallback;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.model.file.ChatImageStore;

import widget.photodraweeview.PhotoDraweeView;

public class MDImageFilterChatActivity extends MDImageFilterBaseActivity {

    @BindView(R.id.item_image_photo_iv)
    PhotoDraweeView imagePhotoIv;

    @Override
    protected int getLayoutId() {
        return R.layout.md_activity_image_filter_capture_chat;
    }

    @Override
    protected boolean loadImage(String imagePath) {
        // The image path is turned into a file URL and loaded asynchronously, so load failures
        // aren't visible here.
        imagePhotoIv.setPhotoUri(Uri.parse(FileConstants.toFileUrl(imagePath)), new ImageLoadCallback());
        // Always true, so this screen never closes in onCreate for a load failure.
        return true;
    }

    @Override
    protected void applyFilter(String oldImagePath, String fromTag) {
        // The thumbnail is saved before the event is posted.
        ChatImageStore.saveChatThumbnail(oldImagePath);
        MDImageFilterEvent.post(oldImagePath, fromTag);
    }
}
