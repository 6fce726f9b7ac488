/*
 * Multi-select picker for feedback. A tap toggles the image in the shared ImageGallerySelector
 * selection instead of opening another screen. Confirm posts a copy of that selection under the
 * caller's tag and closes the picker, and the base finish then runs
 * ImageSelectDispatcher.clearAll.
 */
package com.lanvalix.md.image.select.ui;

import android.view.View;

import base.sys.activity.BaseActivity;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.md.image.select.adapter.AlbumItemClickHandler;
import com.lanvalix.md.image.select.utils.ImageGallerySelector;
import com.lanvalix.md.image.select.utils.ImageSelectConfig;

import java.util.ArrayList;

/**
 * Picks up to three images for a feedback report: images are ticked in the grid and the confirm
 * button hands the selected paths to the caller.
 */
public class MDImageSelectFeedbackActivity extends MDImageSelectBaseActivity {
    @Override
    protected AlbumItemClickHandler createAdapter() {
        return new AlbumItemClickHandler(this, albumId) {
            @Override
            public void onImageClick(BaseActivity activity, GalleryInfo info, String albumId) {
                // Toggling adds or removes the path; the redraw that follows updates the ticks and
                // select indexes in the grid.
                ImageGallerySelector.toggleSelection(info.getImagePath());
                albumAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    protected ImageSelectConfig createImageConfig() {
        ImageSelectConfig.Builder builder = new ImageSelectConfig.Builder();
        // A maximum above one makes the base show the confirm button and pass true to the
        // adapter's multi-select flag.
        builder.setMaxCount(3);
        return builder.build();
    }

    @OnClick(R.id.id_ok_rl)
    public void onConfirm(View view) {
        // The posted list is a copy, independent of the shared selection that finish hands to
        // ImageSelectDispatcher.clearAll.
        MDImageFilterEvent.post(new ArrayList<>(ImageGallerySelector.getSelectedPaths()), albumId);
        finish();
    }
}
