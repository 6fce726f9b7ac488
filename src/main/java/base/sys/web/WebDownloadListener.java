/*
 * Handles WebView download requests by handing the download URL to whichever app answers an
 * ACTION_VIEW intent, started from an Activity that is held only weakly.
 */
package base.sys.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import app.util.ObjectUtils;

import java.lang.ref.WeakReference;

public class WebDownloadListener implements DownloadListener {
    /**
     * The weak reference lets the Activity be collected; once it is gone, later downloads are
     * dropped without any action.
     */
    private WeakReference<Activity> activityRef;

    public WebDownloadListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }


    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        Activity activity = activityRef.get();
        if (ObjectUtils.isNull(activity)) {
            return;
        }
        // Only the URL shapes the intent; userAgent, contentDisposition, mimetype and
        // contentLength go unused.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no app can handle this download address
        }
    }
}
