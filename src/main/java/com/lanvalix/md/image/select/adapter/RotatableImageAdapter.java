/*
 * Pages through local image paths in RotateImageView pages so the user can rotate them.
 * getRotatedPath bakes a page's rotation into a temporary file and returns its path. replacePath
 * swaps a path in place and reloads its view. Views come from the base adapter's views holder, and
 * a position with no view counts as unrotated.
 */
package com.lanvalix.md.image.select.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.constants.FileConstants;
import com.lanvalix.image.loader.callback.ImageLoadCallback;
import com.lanvalix.md.base.ui.BasePagerAdapter;
import com.lanvalix.md.image.select.utils.RotateImageView;
import com.lanvalix.model.file.ImageLocalService;

import java.util.ArrayList;
import java.util.List;

public class RotatableImageAdapter extends BasePagerAdapter<RotateImageView> {
    /**
     * A null or empty input leaves the list empty; otherwise the paths are copied.
     */
    private List<String> paths = new ArrayList<>();
    private ImageLoadCallback photoLoader = new ImageLoadCallback();

    public RotatableImageAdapter(List<String> pathList) {
        if (!ObjectUtils.isEmptyCollection(pathList)) {
            paths.addAll(pathList);
        }
    }

    public String getRotatedPath(int position) {
        String rotatedPath = getPath(position);

        RotateImageView rotateImageView = views.get(position);

        // Only a held view with a non-zero rotation triggers file work; otherwise the path is
        // returned as is.
        if (ObjectUtils.allNotNull(rotateImageView) && rotateImageView.getRotate() != 0) {
            try {
                Bitmap bitmap = BitmapHelper.getImageRightBitmap(rotateImageView.getContext(), rotatedPath);

                if (!ObjectUtils.isNull(bitmap)) {
                    bitmap = BitmapHelper.rotateBitmap(bitmap, rotateImageView.getRotate());
                    // The decoded bitmap is rotated by the view's angle and saved as a temporary
                    // image.
                    rotatedPath = ImageLocalService.saveTempImage(bitmap);

                    if (ObjectUtils.isBlank(rotatedPath)) {
                        // If saving gives a blank path, the original path is used.
                        rotatedPath = getPath(position);
                    }
                }
            } catch (Throwable e) {
                // Any failure is logged and the path as it stood is returned.
                AppLogger.e(e);
            }
        }

        return rotatedPath;
    }

    public String getPath(int position) {
        // Throws IndexOutOfBoundsException for positions outside the list.
        return paths.get(position);
    }

    public int getRotation(int position) {
        RotateImageView rotateImageView = views.get(position);
        return ObjectUtils.allNotNull(rotateImageView) ? rotateImageView.getRotate() : 0;
    }

    public void releaseView(int position) {
        RotateImageView rotateImageView = views.get(position);
        if (rotateImageView != null) {
            // Calls rotate90 on the held view, if there is one; nothing else is changed here.
            rotateImageView.rotate90();
        }
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    protected RotateImageView createView(ViewGroup container, int position) {
        RotateImageView view = new RotateImageView(container.getContext());
        view.setPhotoUri(Uri.parse(FileConstants.toFileUrl(paths.get(position))), photoLoader);
        return view;
    }

    public void clearViews() {
        views.clear();
    }

    public void replacePath(String originalPath, String newPath) {

        // Example: paths [a, b, c] with b replaced by d become [a, d, c]. An unknown path is
        // ignored.
        int findOriginalPathIndex = paths.indexOf(originalPath);
        if (findOriginalPathIndex < 0) {
            return;
        }
        // Removes the first occurrence, which is the one indexOf found, so the insert below goes
        // back into the same slot.
        paths.remove(originalPath);
        paths.add(findOriginalPathIndex, newPath);

        RotateImageView rotateImageView = views.get(findOriginalPathIndex);
        if (ObjectUtils.allNotNull(rotateImageView)) {
            // The new file starts unrotated, so the old angle is cleared before the view reloads.
            rotateImageView.resetRotation();
            rotateImageView.setPhotoUri(Uri.parse(FileConstants.toFileUrl(paths.get(findOriginalPathIndex))), photoLoader);
        }
    }
}
