package base.sys.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;

public abstract class BaseWebViewClient extends WebViewClient {
    private String failingUrl;

    /**
     * shouldOverrideUrlLoading
     *
     * @param view    Web view
     * @param oldUrl Url
     * @return true if handled, else false
     */
    public abstract boolean shouldHandleUrl(WebView view, String oldUrl);

    /**
     * On load state changed
     *
     * @param view Web view
     * @param loaded Loaded
     */
    public abstract void onLoadStateChanged(WebView view, boolean loaded);

    /**
     * On page finished
     *
     * @param view Web View
     * @param url  Url
     */
    @Override public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        try {
            WebViewLogger.logDebug("onPageFinished:" + url + "\nfailUrl:" + failingUrl);
            WebViewHelper.enableImageLoading(view);
            if (!ObjectUtils.isBlank(failingUrl)) {
                if (failingUrl.equals(url)) {
                    onLoadStateChanged(view, false);
                }
            } else {
                onLoadStateChanged(view, true);
            }
        } catch (Throwable tr) {
            WebViewLogger.logError(tr);
            onLoadStateChanged(view, false);
        }
    }

    /**
     * On page started
     *
     * @param view Web view
     * @param url  Url
     * @param bitmap bitmap
     */
    @Override public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        WebViewLogger.logDebug("onPageStarted:" + url);
        failingUrl = "";
    }

    /**
     * On received error
     *
     * @param view Web view
     * @param errorCode Error code
     * @param description Description
     * @param failingUrl Failing url
     */
    @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebViewLogger.logDebug("onReceivedError:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
        this.failingUrl = failingUrl;
    }

    /**
     * On received http error
     *
     * @param view Web view
     * @param request Web resource request
     * @param errorResponse Web resource response
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    @Override public void onReceivedHttpError(
            WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        try {
            if (ObjectUtils.isNotNull(errorResponse)) {
                int statusCode = errorResponse.getStatusCode();

                WebViewLogger.logDebug("onReceivedError,statusCode:" + statusCode);
                if (400 <= statusCode && statusCode <= 505 && ObjectUtils.isNotNull(request)
                        && request.isForMainFrame()) {
                    Uri failedUri = request.getUrl();
                    WebViewLogger.logDebug("onReceivedError,failedUri:" + failedUri);

                    failingUrl = failedUri.toString();
                }
            }
        } catch (Throwable tr) {
            AppLogger.e(tr);
        }
    }

    /**
     * onReceivedSslError
     *
     * @param view    Web view
     * @param handler Ssl error handler
     * @param error   Ssl error
     */
    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        WebViewLogger.logDebug("onReceivedSslError:" + error);
        super.onReceivedSslError(view, handler, error);
        handler.cancel();
    }

    /**
     * shouldOverrideUrlLoading
     *
     * @param view Web view
     * @param link Url
     * @return true if handled, else false
     */
    @Override public boolean shouldOverrideUrlLoading(final WebView view, final String link) {

        boolean shouldHandle = shouldHandleUrl(view, link);
        WebViewLogger.logDebug("onShouldOverrideUrlLoading:" + shouldHandle + "\nlink:" + link);
        if (shouldHandle) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, link);
    }
}
