/*
 * Starts system activities for picking media. openCamera launches a capture intent with an output
 * Uri and saves that Uri to TempPref. openFileChooser launches a chooser for openable content of a
 * given MIME type. Both return true once startActivityForResult has been called, and false if
 * launching throws. Results come back to the activity's onActivityResult under the request code
 * that was used.
 */
package base.sys.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import base.common.logger.AppLogger;
import base.sys.web.WebViewLogger;

import app.util.ObjectUtils;

import com.lanvalix.model.pref.basic.TempPref;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class ImagePicker {

    /**
     * 拍摄照片
     */
    public static boolean openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        try {
            Uri tempUri;
            // One device model, matched on manufacturer and model, gets a file Uri under
            // DCIM/Camera named IMG_ plus a yyyyMMdd_hhmmss timestamp. Every other device gets an
            // empty MediaStore image row, and the camera writes the photo into its Uri.
            if (Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("MI 4W")) {
                File temp = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" +
                        File.separator + "Camera");
                File cameraFile = new File(temp, "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg");
                tempUri = Uri.fromFile(cameraFile);
            } else {
                ContentValues values = new ContentValues();
                tempUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            // The request code is fixed at 1, so the caller's result handling has to match on that
            // code.
            activity.startActivityForResult(intent, 1);
            // insert may return null. In that case nothing is saved, but the method still returns
            // true.
            if (!ObjectUtils.isNull(tempUri) && !ObjectUtils.isBlank(tempUri.toString())) {
                TempPref.setPhotoUri(tempUri);
            }
            return true;
        } catch (Exception e) {
            AppLogger.e(e);
        }
        return false;
    }

    public static boolean openFileChooser(Activity activity, int requestCode, String rawType) {
        try {
            WebViewLogger.logDebug("startSystemFileChoose,requestCode:" + requestCode + ",type:" + rawType);
            rawType = ObjectUtils.isBlank(rawType) ? "*/*" : rawType;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(rawType); // 设置类型
            activity.startActivityForResult(
                    Intent.createChooser(i, "Image Chooser"),
                    requestCode);
            return true;
        } catch (Throwable throwable) {
            AppLogger.e(throwable);
        }

        return false;
    }
}
