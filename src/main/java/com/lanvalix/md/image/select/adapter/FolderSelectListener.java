/*
 * Turns a folder spinner selection into a call to MDImageSelectBaseActivity.selectFolder, reading
 * the chosen folder from GalleryFolderAdapter.
 */
package com.lanvalix.md.image.select.adapter;

import android.view.View;
import android.widget.AdapterView;

import app.util.ObjectUtils;

import com.lanvalix.md.image.select.ui.MDImageSelectBaseActivity;

import java.lang.ref.WeakReference;

public class FolderSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Weak references keep this listener from holding the activity and adapter reachable after
     * they are gone.
     */
    private WeakReference<MDImageSelectBaseActivity> activityRef;
    private WeakReference<GalleryFolderAdapter> adapterRef;

    public FolderSelectListener(MDImageSelectBaseActivity activity, GalleryFolderAdapter adapter) {
        activityRef = new WeakReference<>(activity);
        adapterRef = new WeakReference<>(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        MDImageSelectBaseActivity activity = activityRef.get();
        GalleryFolderAdapter adapter = adapterRef.get();

        // If either has been collected, the selection is ignored.
        if (ObjectUtils.allNotNull(activity, adapter)) {
            // Row 0 is the adapter's synthetic "all folders" entry, which has no GalleryInfo, so
            // an empty id and the true flag are passed instead.
            if (0 == position) {
                activity.selectFolder("", true);
            } else {
                activity.selectFolder(adapter.getItem(position).getFolderId(), false);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
