/*
 * Routes clicks in the album grid by the clicked view's id. The take-photo cell starts capture
 * while the selection limit allows it. The select-index badge toggles the tagged image in
 * ImageGallerySelector and posts SelectImageEvent on success. A thumbnail tap goes to the subclass
 * hook together with the album id given at construction. The views must already carry the tags
 * that MDAlbumSelectAdapter sets when binding.
 */
package com.lanvalix.md.image.select.adapter;

import android.view.View;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.sys.activity.BaseActivity;
import base.sys.permission.PermissionSource;

import com.game.friends.android.R;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.image.select.avatar.ui.MDImageSelectAvatarNewActivity;
import com.lanvalix.md.image.select.ui.MDImageSelectBaseActivity;
import com.lanvalix.md.image.select.ui.MDImageSelectFeedbackActivity;
import com.lanvalix.md.image.select.utils.ImageGallerySelector;
import com.lanvalix.md.image.select.utils.PhotoCaptureUtils;
import com.lanvalix.ui.click.BaseActivityClickListener;

public abstract class AlbumItemClickHandler extends BaseActivityClickListener {
    /**
     * Set once in the constructor and passed unchanged as the folder argument of onImageClick.
     */
    private String albumId;

    public AlbumItemClickHandler(BaseActivity activity, String albumId) {
        super(activity);
        this.albumId = albumId;
    }

    @Override
    protected void onViewClick(View v, BaseActivity activity) {
        Object tag = v.getTag();
        int id = v.getId();
        switch (id) {
            case R.id.id_content_lv:
                // Only the take-photo cell tagged 1 is handled. At the limit (3 for feedback, 9
                // otherwise) the click shows the limit toast instead.
                if (tag instanceof Integer && ((int) tag) == 1) {
                    // The current count comes from the shared selector, so picks made on any
                    // screen that uses it count toward the limit.
                    int selectCount = ImageGallerySelector.getSelectedPaths().size();
                    int maxCount = 9;
                    if(activity instanceof MDImageSelectFeedbackActivity){
                        maxCount=3;
                    }
                    if (selectCount < maxCount) {
                        // Capture is started only from the image or avatar selection screens.
                        if (activity instanceof MDImageSelectBaseActivity) {
                            PhotoCaptureUtils.takePhotoWithPermission(activity,PermissionSource.CAPTURE_IMAGE);
                        } else if (activity instanceof MDImageSelectAvatarNewActivity) {
                            PhotoCaptureUtils.takePhotoWithPermission(activity,PermissionSource.CAPTURE_AVATAR);
                        }
                    } else {
                        // The limit itself is formatted into the message, e.g. "3" on the feedback
                        // screen.
                        ToastUtils.showToast(ResUtils.getResources2().getString(R.string.common_select_photo_limit, maxCount));
                    }
                }
                break;
            case R.id.id_select_index_tv:
                if (ObjectUtils.allNotNull(tag) && tag instanceof GalleryInfo) {
                    GalleryInfo galleryInfo = (GalleryInfo) tag;
                    // A return of -1 means the toggle went through; any other value is read as the
                    // limit that blocked it and is shown to the user.
                    int maxSize = ImageGallerySelector.toggleSelection(galleryInfo.getImagePath());
                    if (maxSize != -1) {
                        ToastUtils.showToast(ResUtils.getResources2().getString(R.string.common_select_photo_limit, maxSize));
                    } else {
                        // Posted only after a successful toggle, so listeners never hear about a
                        // blocked pick.
                        SelectImageEvent.post(galleryInfo);
                    }
                }
                break;
            case R.id.id_image_iv:
                if (ObjectUtils.allNotNull(tag) && tag instanceof GalleryInfo) {
                    // Grid thumbnails are tagged with their GalleryInfo, so only fully bound cells
                    // reach the hook.
                    onImageClick(activity, (GalleryInfo) tag, albumId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Subclasses decide what a thumbnail tap does; folder is the albumId this handler was built
     * with.
     */
    public abstract void onImageClick(BaseActivity activity, GalleryInfo galleryInfo, String folder);
}
