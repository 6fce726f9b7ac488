/*
 * Connects a WebView's chrome events to its host screen. Page progress and title go to the two
 * abstract hooks, which subclasses implement. HTML5 fullscreen views are shown inside a supplied
 * FrameLayout. File inputs run through a chooser flow: onShowFileChooser stores the page's
 * callback, maps the accept type, asks for permission and opens the camera or a picker. The host
 * activity must then pass its onActivityResult through handleActivityResult. That call delivers
 * the chosen URIs, or null on cancel, and clears the stored callback so it answers only once. The
 * activity and layout are held weakly, so every use checks get() for null.
 */
package base.sys.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;
import base.sys.permission.utils.PermissionCallback;
import base.sys.utils.ImagePicker;

import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.model.file.ImageLocalService;
import com.lanvalix.model.pref.basic.TempPref;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public abstract class BaseWebChromeClient extends WebChromeClient {
    /**
     * WeakReference.get() returns null once the activity or layout has been collected, so each
     * caller checks for null before using it.
     */
    private WeakReference<FragmentActivity> activityRef;
    private WeakReference<FrameLayout> layoutRef;

    private View customView;
    private CustomViewCallback customViewCallback;

    /**
     * Both callbacks are cleared after their first onReceiveValue, so each pending request is
     * answered at most once.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    public BaseWebChromeClient(FragmentActivity activity, FrameLayout frameLayout) {
        activityRef = new WeakReference<>(activity);
        layoutRef = new WeakReference<>(frameLayout);
    }

    /**
     * Get accept type
     *
     * @param acceptType Accept type
     * @return accept
     */
    private String getAcceptType(String acceptType) {
        String accept = "*/*";
        if (!ObjectUtils.isBlank(acceptType)) {
            if (acceptType.contains("image")) {
                accept = "image/*";
            } else if (acceptType.contains("video")) {
                accept = "video/*";
            } else if (acceptType.contains("audio")) {
                accept = "audio/*";
            } else {
                accept = acceptType;
            }
        }
        WebViewLogger.logDebug("getEffectAcceptType:" + acceptType + ",effectAcceptType:" + accept);
        return accept;
    }

    /**
     * On hide custom view
     */
    @Override public void onHideCustomView() {
        WebViewLogger.logDebug("onHideCustomView");
        if (ObjectUtils.isNull(customView)) {
            return;
        }

        FrameLayout layout = layoutRef.get();
        // If the layout is gone, the method returns with customView still set, so a later back
        // press still sees a custom view as showing.
        if (!ObjectUtils.isNotNull(layout)) {
            return;
        }

        customView.setVisibility(View.GONE);
        layout.removeView(customView);
        customView = null;
        // The container is hidden along with the view. The callback is notified last, and any
        // exception it throws is logged rather than passed up to the WebView.
        layout.setVisibility(View.GONE);
        try {
            if (!ObjectUtils.isNull(customViewCallback)) {
                customViewCallback.onCustomViewHidden();
            }
        } catch (Throwable tr) {
            AppLogger.e(tr);
        }
    }

    /**
     * On progress changed
     *
     * @param progress Web view
     * @param newProgress New progress
     */
    @Override public void onProgressChanged(WebView progress, int newProgress) {
        WebViewLogger.logDebug(
                "onProgressChanged:" + progress.getUrl() + ",progress:" + newProgress);
        try {
            // Hook failures are logged here so that super.onProgressChanged still runs.
            updateProgress(newProgress);
        } catch (Throwable tr) {
            WebViewLogger.logError(tr);
        }
        super.onProgressChanged(progress, newProgress);
    }

    /**
     * On received title
     *
     * @param view Web view
     * @param title Title
     */
    @Override public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        try {
            WebViewLogger.logDebug("onReceivedTitle：" + title);
            updateTitle(title);
        } catch (Throwable tr) {
            WebViewLogger.logError(tr);
        }
    }

    /**
     * On show custom view
     *
     * @param view Custom view
     * @param callback Custom view callback
     */
    @Override public void onShowCustomView(View view, CustomViewCallback callback) {
        WebViewLogger.logDebug("onShowCustomView");
        // A second show request while one view is already showing is refused by telling its
        // callback that it was hidden at once.
        if (!ObjectUtils.isNull(customView)) {
            callback.onCustomViewHidden();
        } else {
            FrameLayout layout = layoutRef.get();
            if (ObjectUtils.isNotNull(layout)) {
                layout.addView(view);
                this.customView = view;
                this.customViewCallback = callback;
                // Setting GONE and then VISIBLE leaves the container visible, and bringToFront
                // raises it above its sibling views.
                layout.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                layout.bringToFront();
            }
        }
        super.onShowCustomView(view, callback);
    }

    /**
     * On show file chooser
     *
     * @param webView Web view
     * @param filePathCallback File path callback
     * @param fileChooserParams File chooser params
     */
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {

        // Returning true tells the WebView that this client now owns filePathCallback and will
        // call onReceiveValue on it later, either with URIs or with null.
        this.uploadMessageAboveL = filePathCallback;
        boolean isCapture = false;
        String accept = "*/*";
        if (ObjectUtils.isNotNull(fileChooserParams)) {
            isCapture = fileChooserParams.isCaptureEnabled();
            String[] accepts = fileChooserParams.getAcceptTypes();
            // Only the first accept type the page declares is used, and it is narrowed by
            // getAcceptType.
            if (ObjectUtils.isNotNull(accepts) && accepts.length > 0) {
                accept = getAcceptType(accepts[0]);
            }
        }

        openFileChooser(accept, isCapture);
        return true;
    }

    /**
     * Open file chooser
     *
     * @param acceptType Accept type
     * @param captureEnabled Capture enabled
     */
    private void openFileChooser(String acceptType, boolean captureEnabled) {
        FragmentActivity fContext = activityRef.get();
        if (ObjectUtils.isNotNull(fContext)) {
            // If every permission is granted, the camera is tried when capture is enabled;
            // otherwise, or if the camera fails to open, the picker is started with request code
            // 1000. A denial, or a picker that fails to start, cancels the request with null so
            // the page is not left waiting.
            PermissionHelper.requestPermission(
                    fContext,
                    PermissionSource.WEBVIEW_IMAGE,
                    new PermissionCallback(fContext) {
                        @Override public void onPermissionResult(Activity activity, boolean grantAllPermission,
                                               boolean canSkip, PermissionSource source) {
                            if (grantAllPermission) {
                                boolean cameraOpened = false;
                                if (captureEnabled) {
                                    cameraOpened = ImagePicker.openCamera(activity);
                                }
                                if (!cameraOpened) {
                                    if (!ImagePicker.openFileChooser(activity, 1000, acceptType)) {
                                        cancelFileChooser();
                                    }
                                }
                            } else {
                                cancelFileChooser();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Forward an activity result to the chrome client
     *
     * @param baseWebChromeClient Chrome client, may be null
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Intent data
     * @param activity Activity
     */
    public static void handleActivityResult(BaseWebChromeClient baseWebChromeClient, int requestCode, int resultCode, Intent data,Activity activity) {
        // A null client is tolerated, so the activity can forward results before or without a
        // chooser.
        if (ObjectUtils.isNull(baseWebChromeClient)) {
            return;
        }
        baseWebChromeClient.onFileActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Hide custom view
     *
     * @param baseWebChromeClient Chrome client, may be null
     * @return true if a custom view was shown and is now hidden
     */
    public static boolean hideCustomView(BaseWebChromeClient baseWebChromeClient) {
        // Returns true only while a fullscreen view is showing, which lets the back key close it
        // before any page navigation.
        if(ObjectUtils.isNotNull(baseWebChromeClient) && ObjectUtils.isNotNull(baseWebChromeClient.customView)){
            baseWebChromeClient.onHideCustomView();
            return true;
        }
        return false;
    }

    private void onFileActivityResult(Activity activity,final int requestCode, int resultCode, Intent data) {
        WebViewLogger.logDebug("onFileActivityResult:" + requestCode + ",resultCode:" + resultCode);
        // 1000 matches the picker code passed in openFileChooser. A cancelled result, or one with
        // no Intent, delivers null.
        if (requestCode == 1000) {
            if (resultCode != Activity.RESULT_OK || !ObjectUtils.isNotNull(data)) {
                cancelFileChooser();
            } else {
                extractUris(data);
                // extractUris answers the array callback. The single-Uri callback receives only
                // the primary data Uri.
                notifyUploadMessage(data.getData());
            }
        } else if (1 == requestCode) {
            String path = saveCapturedImage(activity);
            if (!ObjectUtils.isBlank(path)) {
                WebViewLogger.logDebug("onFileActivityResult:" + path);
                Uri value = Uri.parse("file:///" + path);
                notifyUploadMessageAboveL(new Uri[]{value});
                notifyUploadMessage(value);
            } else {
                cancelFileChooser();
            }
        }
    }

    /**
     * Save captured image
     *
     * @param activity Activity
     * @return path of the saved image, or null on failure
     */
    private String saveCapturedImage(Activity activity) {
        String filePath;
        // The photo URI is the one stored in TempPref when the capture started. The image is
        // decoded, rotated only when the stored degree is non-zero, and saved. Any throw gives
        // null, and the stored URI is cleared in every case.
        String cameraPath = BitmapHelper.getRealPathFromURI(activity, TempPref.getPhotoUri());
        int degree = BitmapHelper.readPictureDegree(cameraPath);
        try {
            Bitmap photo = BitmapHelper.decodeBitMap(cameraPath);
            if (degree != 0) {
                photo = BitmapHelper.rotateBitmap(photo, degree);
            }
            filePath = ObjectUtils.isNull(photo) ? null
                    : ImageLocalService.saveToMicoAfterCapture(activity, photo);
        } catch (Throwable e) {
            filePath = null;
            AppLogger.e(e);
        }

        TempPref.clearPhotoUri();
        return filePath;
    }

    /**
     * Extract uris
     *
     * @param intent Intent
     */
    private void extractUris(Intent intent) {
        // Multiple selections come from ClipData. When the Intent also has a data string, that
        // single Uri replaces the clip list. If an exception occurs, it is logged and whatever was
        // gathered so far, possibly null, is still delivered.
        Uri[] results = null;
        try {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[] { Uri.parse(dataString) };
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        notifyUploadMessageAboveL(results);
    }

    /**
     * Null is sent to both callbacks, so the page's file input finishes instead of waiting
     * forever.
     */
    private void cancelFileChooser() {
        notifyUploadMessageAboveL(null);
        notifyUploadMessage(null);
    }

    /**
     * The callback is cleared after one call, so later results for the same request are dropped.
     */
    private void notifyUploadMessageAboveL(Uri[] results) {
        if (ObjectUtils.isNotNull(uploadMessageAboveL)) {
            if (ObjectUtils.isNotNull(results)) {
                WebViewLogger.logDebug("onChooseResultAboveL:" + Arrays.asList(results));
            }
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Notify upload message
     *
     * @param uri Result
     */
    private void notifyUploadMessage(Uri uri) {
        if (ObjectUtils.isNotNull(uploadMessage)) {
            WebViewLogger.logDebug("onChooseResult:" + uri);
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

    /**
     * Called with WebView progress values, normally 0 to 100, on every progress change.
     */
    public abstract void updateProgress(int progress);

    public abstract void updateTitle(String title);
}
