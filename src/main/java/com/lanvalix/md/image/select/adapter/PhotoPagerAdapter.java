/*
 * Pages through the gallery list in full-screen PhotoDraweeView pages, turning each item's image
 * path into a file URI.
 */
package com.lanvalix.md.image.select.adapter;

import android.net.Uri;
import android.view.ViewGroup;

import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.constants.FileConstants;
import com.lanvalix.image.loader.callback.ImageLoadCallback;
import com.lanvalix.md.base.ui.BasePagerAdapter;
import com.lanvalix.md.image.select.utils.ImageGallerySelector;

import java.util.ArrayList;
import java.util.List;

import widget.photodraweeview.PhotoDraweeView;

public class PhotoPagerAdapter extends BasePagerAdapter<PhotoDraweeView> {
    private ImageLoadCallback photoLoader = new ImageLoadCallback();
    /**
     * Copied when the adapter is built, so later changes to the selector's list do not change the
     * page count.
     */
    private List<GalleryInfo> photos = new ArrayList<>(ImageGallerySelector.getGalleryList());

    public Uri getPhotoUri(int position) {
        // A position outside the list falls back to an empty path instead of throwing.
        String path = (position >= 0 && position < photos.size()) ? photos.get(position).getImagePath() : "";
        return Uri.parse(FileConstants.toFileUrl(path));
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    protected PhotoDraweeView createView(ViewGroup container, int position) {
        PhotoDraweeView view = new PhotoDraweeView(container.getContext());
        // All pages share one load callback instance.
        view.setPhotoUri(getPhotoUri(position), photoLoader);
        return view;
    }
}
