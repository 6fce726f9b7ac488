package com.lanvalix.md.image.select.ui;

import com.lanvalix.md.image.select.utils.ImageGallerySelector;
import com.lanvalix.navigation.ImageNavigator;

import java.util.ArrayList;

/**
 * Browses the album for a feed; the confirmed image is added to the selection and the feed
 * editor opens.
 */
public class MDImageScanFeedActivity extends MDImageScanBaseActivity {
    @Override
    protected void onImageConfirm(String imagePath) {
        if (!ImageGallerySelector.getSelectedPaths().contains(imagePath)) {
            ImageGallerySelector.toggleSelection(imagePath);
        }
        ImageNavigator.openImageEditFeed(this, fromTag, new ArrayList<>(ImageGallerySelector.getSelectedPaths()), 0, false);
    }
}
