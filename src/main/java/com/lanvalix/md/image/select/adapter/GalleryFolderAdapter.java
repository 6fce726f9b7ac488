/*
 * Backs the folder spinner. It shows an "all folders" row at position 0, followed by one row per
 * GalleryInfo set through setFolders. Each adapter position is shifted by one against the folder
 * list, and FolderSelectListener depends on this layout.
 */
package com.lanvalix.md.image.select.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.lanvalix.common.image.GalleryInfo;

import java.util.ArrayList;
import java.util.List;

import widget.ui.view.utils.TextViewUtils;

public class GalleryFolderAdapter extends BaseAdapter implements SpinnerAdapter {
    private LayoutInflater inflater;
    private List<GalleryInfo> folders = new ArrayList<GalleryInfo>();

    public GalleryFolderAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Reuses convertView when given. The collapsed spinner uses the app layout and the drop-down
     * uses the platform's simple item.
     */
    private View buildView(int position, View convertView, ViewGroup parent, boolean isMain) {
        if (null == convertView) {
            if (isMain) {
                convertView = inflater.inflate(R.layout.md_item_image_spinner, parent, false);
            } else {
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
        }

        // Position 0 has no item, since getItem returns null there, so it gets the localized "all"
        // label.
        String folderName = (0 == position) ? ResUtils.getStringOrEmpty(R.string.string_all_folder)
                : getItem(position).getFolderName();

        // The main layout is expected to have a TextView as its first child. The platform
        // drop-down layout is the TextView itself.
        TextView folderTextView = isMain ? (TextView) ((ViewGroup) convertView).getChildAt(0)
                : (TextView) convertView;
        TextViewUtils.setText(folderTextView, folderName);
        return convertView;
    }

    /**
     * imagechoose should add one for all
     */
    @Override
    public int getCount() {
        // With 3 folders the spinner shows 4 rows.
        return folders.size() + 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent, true);
    }

    @Override
    public GalleryInfo getItem(int position) {
        // Shifts by one: position 2 returns folders.get(1).
        return position == 0 ? null : folders.get(position - 1);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers must go by position and not by id.
        return 0;
    }

    /**
     * The given items are copied into the adapter's own list, so later changes to the caller's
     * list are not seen.
     */
    public void setFolders(List<GalleryInfo> folders) {
        this.folders.clear();
        this.folders.addAll(folders);
        notifyDataSetChanged();
    }
}
