/*
 * Adds the edited paths to the existing gallery selection rather than replacing it, then posts the
 * whole selection with this screen's tag.
 */
package com.lanvalix.md.image.select.ui;

import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.md.image.select.utils.ImageGallerySelector;

import java.util.ArrayList;

public class MDImageEditFeedCaptureActivity extends MDImageEditFeedBaseActivity {
    @Override
    protected void saveEditedImages(ArrayList<String> rotatedPaths) {
        // Appends after the paths already selected; for example, a selection of [a] plus edited
        // [b] becomes [a, b].
        ImageGallerySelector.getSelectedPaths().addAll(rotatedPaths);
        MDImageFilterEvent.post(ImageGallerySelector.getSelectedPaths(), fromTag);
    }
}
