package com.lanvalix.md.image.select.ui;

import com.lanvalix.md.base.event.ImageFilterSourceType;
import com.lanvalix.navigation.ImageNavigator;

/**
 * Browses the album for a chat picture; the confirmed image goes to the chat filter screen.
 */
public class MDImageScanChatActivity extends MDImageScanBaseActivity {
    @Override
    protected void onImageConfirm(String imagePath) {
        ImageNavigator.openImageFilter(this, imagePath, fromTag, ImageFilterSourceType.CAPTURE_EDIT_CHAT);
    }
}
