package com.lanvalix.md.image.select.ui;

import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.md.image.select.utils.ImageGallerySelector;

import java.util.ArrayList;

/**
 * Edits the images of a new feed: the edited paths become the selection handed to the caller.
 */
public class MDImageEditFeedCreateActivity extends MDImageEditFeedBaseActivity {
    @Override
    protected void saveEditedImages(ArrayList<String> rotatedPaths) {
        ImageGallerySelector.getSelectedPaths().clear();
        ImageGallerySelector.getSelectedPaths().addAll(rotatedPaths);
        MDImageFilterEvent.post(ImageGallerySelector.getSelectedPaths(), fromTag);
    }
}
