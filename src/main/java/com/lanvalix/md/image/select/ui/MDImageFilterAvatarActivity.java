/*
 * Avatar crop step: shows the image in a CropView and, on confirm, saves the cropped bitmap to a
 * temp file. The new path is then posted as an MDImageFilterEvent with the caller's tag. The base
 * class finishes the screen in every case.
 */
package com.lanvalix.md.image.select.ui;

import android.graphics.Bitmap;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.image.utils.CropView;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.model.file.ImageLocalService;

public class MDImageFilterAvatarActivity extends MDImageFilterBaseActivity {
    @BindView(R.id.id_image_filter_cropview)
    CropView cropImageView;

    @Override
    protected int getLayoutId() {
        return R.layout.md_activity_image_filter_capture_avatar;
    }

    @Override
    protected boolean loadImage(String imagePath) {
        Bitmap b = BitmapHelper.getImageRightBitmap(this, imagePath);
        // A null bitmap makes the base class close the screen.
        if (ObjectUtils.allNotNull(b)) {
            cropImageView.setImageBitmap(b);
            return true;
        }
        return false;
    }

    @Override
    protected void applyFilter(String oldImagePath, String fromTag) {
        Bitmap croppedImage = cropImageView.getCroppedBitmap();
        // If cropping or saving fails, nothing is posted, and the listener keeps waiting while
        // this screen still closes.
        if (ObjectUtils.allNotNull(croppedImage)) {
            String newImagePath = ImageLocalService.saveTempImage(croppedImage);
            if (!ObjectUtils.isBlank(newImagePath)) {
                MDImageFilterEvent.post(newImagePath, fromTag);
            }
        }
    }
}
