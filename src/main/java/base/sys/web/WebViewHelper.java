/*
 * Static helpers that configure a WebView and drive the page through it. setupWebView applies
 * settings, registers WebViewJsBridge as "Android", extends the user agent and ends with
 * configureCache. The other methods load URLs with extra headers, append token and did parameters,
 * and call functions on the page's ToptopBridge object. They also forward pause, resume and Back
 * to the page; for Back, the page's returned value decides between history navigation and
 * finishing the Activity.
 */
package base.sys.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import base.common.app.AppInfoUtils;
import base.common.device.DeviceIds;
import base.common.device.NetworkStatus;
import base.common.logger.AppLogger;
import base.common.logger.TestLog;
import base.sys.utils.BaseLanguageUtils;

import app.util.ObjectUtils;

public class WebViewHelper {

    public static void setupWebView(WebView webView, Object gameWVFragment) {
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        WebViewLogger.logDebug("UserAgent:" + ua);

        // 启用JS
        webSettings.setJavaScriptEnabled(true);
        // 编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 在APP端使用，默认都是启用的
        webSettings.setDomStorageEnabled(true);
        // 设置系统字体，对用户页面设置的字体进行限定
        webSettings.setMinimumFontSize(1);
        webSettings.setMinimumLogicalFontSize(1);
        // 禁用字体缩放
        webSettings.setTextZoom(100);

        // Everything in this try is best effort: if one call throws, the calls after it in the
        // block are skipped and only logged.
        try {
            // 设置loadUrl和JS互相映射的方法名
            webView.addJavascriptInterface(new WebViewJsBridge(gameWVFragment), "Android");
            // 设置 Application Caches 缓存目录
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(AppInfoUtils.getAppContext().getCacheDir().getAbsolutePath());
            // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MB cache limit in the app's cache directory.
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);

            // 设置User-Agent
            String userAgent = webSettings.getUserAgentString();
            // The result is the stock agent, a space, then a fixed tag, a slash and the package
            // id; when the stock string is blank, only the tag part remains, with no leading
            // space.
            StringBuilder sb = new StringBuilder();
            if (ObjectUtils.isNotBlank(userAgent)) {
                sb.append(userAgent);
                sb.append(" ");
            }
            sb.append("TopTop");
            sb.append("/");
            sb.append(AppInfoUtils.INSTANCE.getPackageId());
            webSettings.setUserAgentString(sb.toString());
            AppLogger.info("UserAgent:" + webSettings.getUserAgentString());
            // Contents debugging is switched on only for debug builds, and only where the API
            // exists (KitKat, API 19, and above).
            if (AppInfoUtils.INSTANCE.isDebug()) {
                //打开Chrome的inspect功能。支持4.4及之上系统。
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }

            //设置Js跨域请求
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        // This runs outside the try, so cache mode and image loading are set even when the block
        // above failed.
        configureCache(webView);
    }

    /**
     * Writes the setting only when it is off, which after configureCache happens only below
     * KitKat.
     */
    public static void enableImageLoading(WebView webView) {
        try {
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static void dispatchPauseEvent(WebView webView) {
        if (ObjectUtils.isNull(webView)) {
            return;
        }
        try {
            // Each pause sends two notices: the optional ToptopBridge.web_on_pause hook, then a
            // pagepause DOM event. The event object is created once and kept in window.pagepause,
            // so later pauses dispatch the same object. Below KitKat the script runs as a
            // javascript: URL instead.
            WebViewHelper.callJsMethod(webView, "web_on_pause", null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("(function() { window.dispatchEvent(window"
                        + ".pagepause || (window.pagepause = Event ? new Event('pagepause') "
                        + ": document.createEvent('pagepause'))); })();", null);
            } else {
                webView.loadUrl("javascript:(function() { window.dispatchEvent(window"
                        + ".pagepause || (window.pagepause = Event ? new Event('pagepause') "
                        + ": document.createEvent('pagepause'))); })();");
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static void dispatchResumeEvent(WebView webView) {
        if (ObjectUtils.isNull(webView)) {
            return;
        }
        try {
            // Mirrors dispatchPauseEvent, using the web_on_resume hook and a pageresume event
            // cached in window.pageresume.
            WebViewHelper.callJsMethod(webView, "web_on_resume", null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("(function() { window.dispatchEvent(window"
                        + ".pageresume || (window.pageresume = Event ? new Event('pageresume') "
                        + ": document.createEvent('pageresume'))); })();", null);
            } else {
                webView.loadUrl("javascript:(function() { window.dispatchEvent(window"
                        + ".pageresume || (window.pageresume = Event ? new Event('pageresume') "
                        + ": document.createEvent('pageresume'))); })();");
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static void reloadWebView(WebView webView) {
        try {
            if (!ObjectUtils.isNull(webView)) {
                // The current URL is read only for the log; reload() reloads whatever the view
                // holds, and resetLocale follows, as it does after loadUrlWithHeaders.
                String lastLoadUrl = webView.getUrl();
                WebViewLogger.logDebug("reloadWebview:" + lastLoadUrl);
                webView.reload();
                BaseLanguageUtils.resetLocale();
            }
        } catch (Throwable e) {
            WebViewLogger.logError(e);
        }
    }

    /**
     * A missing WebView finishes the Activity at once; otherwise the page's web_on_back answer
     * decides, as set out in callJsMethodWithResult.
     */
    public static void handleBackPress(final Activity activity, final WebView webView) {
        if (ObjectUtils.isNull(webView)) {
            activity.finish();
            return;
        }
        WebViewHelper.callJsMethodWithResult(activity, webView, "web_on_back", null);
    }

    /**
     * 设置缓存
     */
    public static void configureCache(WebView webView) {
        // 有网络时用默认模式，无网络时优先使用缓存
        try {
            // Network state is read on every call, so calling this again before a navigation, as
            // handleWebViewLink does, switches to cache-first once the device is offline.
            if (NetworkStatus.isNetworkConnected()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        // 4.4以下关闭自动图片加载
        try {
            // Images load automatically on KitKat and above; below it they stay off until
            // enableImageLoading turns them on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                webView.getSettings().setLoadsImagesAutomatically(false);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public static String appendAuthParams(String url, String token) {
        StringBuilder sb = new StringBuilder(url);
        try {
            if (ObjectUtils.isNotBlank(url)) {
                Uri uri = Uri.parse(url);
                // The fragment is cut off the builder here and re-added at the end, so the new
                // parameters go into the query rather than after the #.
                int hashIndex = url.indexOf('#');
                String fragment = hashIndex >= 0 ? url.substring(hashIndex) : "";
                if (hashIndex >= 0) {
                    sb.setLength(hashIndex);
                }
                // noQueryStr is true when Uri finds no parameter names; firstParam is its inverse,
                // so & follows an existing query and ? is used otherwise.
                boolean noQueryStr = !ObjectUtils.isNotEmptyCollection(uri.getQueryParameterNames());
                boolean firstParam = !noQueryStr;

                boolean haveAppended = false;
                if (ObjectUtils.isBlank(uri.getQueryParameter("token")) && ObjectUtils.isNotBlank
                        (token)) {
                    haveAppended = true;
                    if (firstParam) {
                        sb.append("&");
                    } else {
                        sb.append("?");
                    }
                    sb.append("token");
                    sb.append("=");
                    sb.append(token);
                }

                if (ObjectUtils.isBlank(uri.getQueryParameter("did"))) {
                    if (haveAppended || !noQueryStr) {
                        sb.append("&");
                    } else {
                        sb.append("?");
                    }

                    sb.append("did");
                    sb.append("=");
                    sb.append(DeviceIds.getAndroidId());
                }
                sb.append(fragment);


            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return sb.toString();
    }

    public static void loadUrlWithHeaders(WebView webView, String url) {
        // Does nothing for a null view or a blank URL; each load carries WebUrlHelper's extra
        // headers.
        if (!ObjectUtils.isNotNull(webView) || ObjectUtils.isBlank(url)) {
            return;
        }
        try {
            WebViewLogger.logDebug("loadUrl:" + url);
            webView.loadUrl(url, WebUrlHelper.getExtraHeaders());
            BaseLanguageUtils.resetLocale();
        } catch (Throwable e) {
            WebViewLogger.logError(e);
        }
    }

    public static void callJsMethod(WebView webView, String method, String jsParams) {
        try {
            if (ObjectUtils.isNotNull(webView)) {
                // Builds, for example, "javascript:ToptopBridge.web_on_pause &&
                // ToptopBridge.web_on_pause()", so the call is skipped when the page lacks the
                // function. jsParams is pasted in verbatim as JavaScript argument text, so callers
                // must pass already-formatted arguments.
                StringBuilder sb = new StringBuilder("javascript:ToptopBridge.");
                sb.append(method);
                sb.append(" && ToptopBridge.");
                sb.append(method);

                if (ObjectUtils.isNotBlank(jsParams)) {
                    sb.append("(");
                    sb.append(jsParams);
                    sb.append(")");
                } else {
                    sb.append("()");
                }
                WebViewLogger.logDebug("callJsMethod, method:" + method + ",callJs:" + sb.toString());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(sb.toString(), null);
                } else {
                    webView.loadUrl(sb.toString());
                }
            }
        } catch (Throwable e) {
            WebViewLogger.logError(e);
        }
    }

    public static void callJsMethodWithResult(final Activity activity, final WebView webView, String method,
                                              String jsParams) {

        try {
            if (ObjectUtils.isNotNull(webView)) {
                // There is no && guard here: if the page lacks the function, the script fails and
                // its result text holds no "true".
                StringBuilder sb = new StringBuilder("javascript:ToptopBridge.");
                sb.append(method);

                if (ObjectUtils.isNotBlank(jsParams)) {
                    sb.append("(");
                    sb.append(jsParams);
                    sb.append(")");
                } else {
                    sb.append("()");
                }
                String url = sb.toString();
                TestLog.debug("");
                WebViewLogger.logDebug("callJsMethod, method:" + method + ",callJs:" + url);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(sb.toString(), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            WebViewLogger.logDebug("onReceiveValue: " + value);
                            // Only a result whose text contains "true" keeps the page open; blank,
                            // "null", "false" or any other value goes back in history or finishes
                            // the Activity.
                            if (ObjectUtils.isBlank(value) || !value.contains("true")) {
                                WebViewHelper.goBackOrFinish(activity, webView);
                            }
                        }
                    });
                } else {
                    // Below KitKat no result can be read, so the page's handler is not called at
                    // all and the default Back action runs.
                    goBackOrFinish(activity, webView);
                }
            } else {
                activity.finish();
            }
        } catch (Throwable e) {
            WebViewLogger.logError(e);
            goBackOrFinish(activity, webView);
        }
    }

    public static void goBackOrFinish(Activity activity, WebView webView) {
        // Goes back in page history when possible and otherwise finishes the Activity; a null view
        // also finishes it.
        if (ObjectUtils.isNull(webView) || !webView.canGoBack()) {
            activity.finish();
        } else {
            webView.goBack();
        }
    }
}
