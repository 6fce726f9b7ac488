/*
 * Replaces the whole gallery selection with the edited paths, then posts the selection with this
 * screen's tag.
 */
package com.lanvalix.md.image.select.ui;

import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.md.image.select.utils.ImageGallerySelector;

import java.util.ArrayList;

public class MDImageEditFeedPreviewActivity extends MDImageEditFeedBaseActivity {
    @Override
    protected void saveEditedImages(ArrayList<String> rotatedPaths) {
        // Clearing first means previewed images whose path changed through cropping don't stay in
        // the selection under their old path.
        ImageGallerySelector.getSelectedPaths().clear();
        ImageGallerySelector.getSelectedPaths().addAll(rotatedPaths);
        MDImageFilterEvent.post(ImageGallerySelector.getSelectedPaths(), fromTag);
    }
}
