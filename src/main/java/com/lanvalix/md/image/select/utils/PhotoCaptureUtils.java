/*
 * Runs camera capture in two halves, joined by the photo Uri kept in TempPref.
 * takePhotoWithPermission asks for permissions and, only when all are granted, launches the camera
 * with request code 1 and then saves the output Uri. Later handleCapturedPhoto, called from the
 * receiving activity's result, resolves that Uri to a file, decodes it and rotates it if needed.
 * It then saves the photo through ImageLocalService and opens the image filter for the given album
 * and source. Failures show one shared error toast, and the stored Uri is cleared when handling
 * ends.
 */
package com.lanvalix.md.image.select.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import androidx.fragment.app.FragmentActivity;

import core.common.file.StorageUtils;
import app.util.ObjectUtils;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;
import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;
import base.sys.permission.utils.PermissionCallback;

import com.game.friends.android.R;
import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.md.base.event.ImageFilterSourceType;
import com.lanvalix.model.file.ImageLocalService;
import com.lanvalix.model.pref.basic.TempPref;
import com.lanvalix.navigation.ImageNavigator;
import com.lanvalix.dialog.ToastUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class PhotoCaptureUtils {

    /**
     * 选择相机
     */
    private static void startCameraCapture(Activity activity) {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra("orientation", 0);
        try {
            // Without available storage the capture stops with a toast before any Uri is created.
            if (!StorageUtils.isAvailable()) {
                ToastUtils.showToast(R.string.avatar_sdcard_not_enough);
                return;
            }
            Uri photoUri;
            // This one device model gets a file Uri in DCIM/Camera named IMG_ plus a timestamp;
            // all others get a new MediaStore image row whose content Uri the camera writes to.
            if (Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MI 4W")) {
                //小米4W直接写入系统相机目录
                String externalStorageState = Environment
                        .getExternalStorageDirectory()
                        + File.separator
                        + "DCIM"
                        + File.separator
                        + "Camera";
                String timeStamp = DateFormat.format("yyyyMMdd_hhmmss",
                        Calendar.getInstance(Locale.CHINA)).toString();
                String photoName = "IMG_" + timeStamp + ".jpg";
                File outImage = new File(externalStorageState, photoName);
                photoUri = Uri.fromFile(outImage);
            } else {
                ContentValues values = new ContentValues();
                photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);


            // Request code 1 must match the check in the receiving activity's onActivityResult.
            activity.startActivityForResult(openCameraIntent, 1);

            // The Uri is saved after launch and only when it is non-null and non-blank;
            // handleCapturedPhoto relies on it to find the picture.
            if (!ObjectUtils.isNull(photoUri) && !ObjectUtils.isBlank(photoUri.toString())) {
                TempPref.setPhotoUri(photoUri);
            }

        } catch (Exception e) {
            // Any Exception here, including a missing camera app, is only logged and the user sees
            // nothing.
            AppLogger.e(e);
        }
    }

    /**
     * 拍照
     *
     * @param activity   接受结果的Activity
     * @param sourceType 权限源
     */
    public static void takePhotoWithPermission(FragmentActivity activity, PermissionSource sourceType) {
        PermissionHelper.requestPermission(activity, sourceType, new PermissionCallback(activity) {
            @Override
            public void onPermissionResult(Activity activity, boolean allPermission, boolean forEver, PermissionSource from) {
                // If any permission is refused, nothing else happens and no toast is shown.
                if (allPermission) {
                    startCameraCapture(activity);
                }
            }
        });
    }

    public static void handleCapturedPhoto(Activity activity, String albumId, ImageFilterSourceType sourceType) {
        // The path comes from the Uri that startCameraCapture stored; these two lines run outside
        // the try, so a throw here skips clearing the Uri.
        String takePhoto = BitmapHelper.getRealPathFromURI(activity, TempPref.getPhotoUri());
        int rotate = BitmapHelper.readPictureDegree(takePhoto);
        try {
            Bitmap bitmap = BitmapHelper.decodeBitMap(takePhoto);
            // With a degree of 0 the decoded bitmap is used as is.
            if (rotate != 0) {
                bitmap = BitmapHelper.rotateBitmap(bitmap, rotate);
            }

            // A null bitmap, a blank saved path, an OutOfMemoryError or any other Throwable all
            // end in the same error toast.
            if (!ObjectUtils.isNull(bitmap)) {
                //保存拍的照片到应用目录中
                String filePath = ImageLocalService.saveToMicoAfterCapture(activity,bitmap);
                if (!ObjectUtils.isBlank(filePath)){
                    ImageNavigator.openImageFilter(activity, filePath, albumId, sourceType);
                }else {
                    ToastUtils.showToast(R.string.string_take_photo_error);
                }
            } else {
                ToastUtils.showToast(R.string.string_take_photo_error);
            }
        } catch (OutOfMemoryError oome) {
            // After running out of memory, a GC is requested and a debug line logged before the
            // toast.
            System.gc();
            ConsoleLogger.debug("Meets_implict_gc","photo handle failed 2");
            ToastUtils.showToast(R.string.string_take_photo_error);
        } catch (Throwable e) {
            AppLogger.e(e);
            ToastUtils.showToast(R.string.string_take_photo_error);
        }
        // Reached after every outcome of the try, so the next capture does not reuse this Uri.
        TempPref.clearPhotoUri();
    }
}
