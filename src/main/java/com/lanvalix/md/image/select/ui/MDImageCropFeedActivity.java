/*
 * Crop step for feed images. It decodes the image, rotates it by the angle passed in the "from"
 * extra, and shows it in a CropImageView. On confirm it saves the cropped bitmap as a temp file
 * and returns an MDImageFilterEvent (old path, new path, tag) in the result intent under
 * "pagetag". MDImageEditFeedBaseActivity.onActivityResult reads that entry and swaps the path.
 */
package com.lanvalix.md.image.select.ui;

import android.content.Intent;
import android.graphics.Bitmap;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.image.utils.BitmapRotateHelper;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.model.file.ImageLocalService;

import widget.ui.cropper.CropImageView;

public class MDImageCropFeedActivity extends MDImageFilterBaseActivity {

    @BindView(R.id.id_image_filter_cropimage)
    CropImageView cropImageView;

    @Override
    protected int getLayoutId() {
        return R.layout.md_activity_image_filter_crop;
    }

    @Override
    protected boolean loadImage(String imagePath) {
        // The "from" extra carries the rotation here, and defaults to 0 (no rotation). The edit
        // screen passes the current page's rotation through ImageNavigator.openImageCrop.
        int rotation = getIntent().getIntExtra("from", 0);
        Bitmap b = BitmapHelper.getImageRightBitmap(this, imagePath);
        // A failed decode returns false, and the base onCreate then finishes the activity without
        // showing anything.
        if (ObjectUtils.allNotNull(b)) {

            Bitmap rotateBmp = BitmapRotateHelper.rotate(b, rotation);

            cropImageView.setImageBitmap(rotateBmp);
            return true;
        }
        return false;
    }

    @Override
    protected void applyFilter(String oldImagePath, String fromTag) {
        // If cropping yields no bitmap or saving yields a blank path, no result is set. The caller
        // then receives the default result and keeps the old path.
        Bitmap croppedImage = cropImageView.getCroppedImage();
        if (ObjectUtils.allNotNull(croppedImage)) {
            String newImagePath = ImageLocalService.saveTempImage(croppedImage);
            if (!ObjectUtils.isBlank(newImagePath)) {
                Intent data = new Intent();
                MDImageFilterEvent evt = new MDImageFilterEvent(oldImagePath, newImagePath, fromTag);
                data.putExtra("pagetag", evt);
                setResult(RESULT_OK, data);
            }
        }
    }
}
