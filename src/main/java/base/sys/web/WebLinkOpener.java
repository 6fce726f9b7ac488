package base.sys.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import base.common.logger.AppLogger;
import base.sys.utils.GooglePlayChecker;
import base.sys.utils.StoreLinks;

import app.link.ExternalLauncher;
import app.link.LinkHandler;
import app.util.ObjectUtils;

import com.lanvalix.utils.BasicStatsLogger;

public class WebLinkOpener {
    /**
     * True only when fullPage is present and Uri's boolean reading accepts it: fullPage=1 or true
     * gives true, fullPage=0 or false gives false, and blank or unparseable URLs give false.
     */
    static boolean isFullPageLink(String url) {
        boolean v = false;
        if (ObjectUtils.isNotBlank(url)) {
            try {
                Uri uri = Uri.parse(url);
                v = uri.getBooleanQueryParameter("fullPage", false);
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
        return v;
    }

    // Open new web link
    public static void openNativeWebLink(Activity activity, String url) {
        openNativeWebLinkWithFlag(activity, url, false);
    }

    // Open new web link(with link flag)
    public static void openNativeWebLinkWithFlag(Activity activity, String url,
                                                 boolean isLocalPage) {
        // The filtered URL goes out as the "url" extra and isLocalPage as "flag", and every launch
        // carries FLAG_ACTIVITY_NEW_TASK.
        url = WebUrlHelper.filterHttpLink(url);
        AppLogger.d("starNativeWebLink" + "::filterHttpLink-->" + url);

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", isLocalPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    // 不拦截返回false，拦截为true
    static boolean handleWebViewLink(WebView webView, String url, Activity activity,
                                     String sourceUrl) {
        if (ObjectUtils.isBlank(url)) {
            return false;
        }
        // 处理本页面的跳转
        AppLogger.d("startWebViewLink" + "::-->" + url);

        // 设置缓存
        WebViewHelper.configureCache(webView);

        // LinkHandler links are opened natively and counted when they carry a clickId; if opening
        // throws, the link is not consumed and falls through to the checks below.
        if (LinkHandler.isToptopWebLink(url)) {
            try {
                LinkHandler.openLink(activity, url);

                Uri uri = Uri.parse(url);
                String clickId = uri.getQueryParameter("clickId");
                // 点击统计
                if (!ObjectUtils.isBlank(clickId)) {
                    BasicStatsLogger.logBasicEventWithResult("WEB_CLICK", clickId);
                }
                // 拦截
                return true;
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }

        /*
         * Android Intent 是一个为app之间消息交互服务的类。它支持两种跳转方式，显示跳转和隐式跳转 跳转发起方如果不明确跳转目标的包名就是隐式跳转。
         *
         * intent协议 Scheme URL是用于支持第三方应用启动或打开 Android 本地应用程序组件内容的URL。一个Scheme
         * URL可以直接在浏览器中产生或使用，浏览器会对URL进行解析，在符合条件的情况下，会通过Intent隐式调用目标应用。
         *
         * Intent Scheme URLs的格式如下：
         *
         * intent:#Intent;action=[action];category=[category];component=[component];scheme=[scheme];end;
         * 其中的一些关键属性如下：
         *
         * action: 执行的动作，比如ACTION_VIEW category: 执行的分类。比如 CATEGORY_LAUNCHER
         * component: 要完全明确地指定一个特定的组件类使用。如果指定，会覆盖以上所有属性的操作。 (例如:
         * component=com.android/com.android.samples.app.Activity)
         * scheme: URI中的Scheme部分
         */
        if (url.startsWith("intent://")) {
            try {
                if (TrustedUrlChecker.isTrustedUrl(sourceUrl)) {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        // Adding CATEGORY_BROWSABLE and clearing component and selector limits the
                        // parsed intent to activities that accept browsable implicit launches, so
                        // the URL cannot name a target class.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        webView.stopLoading();
                        ResolveInfo resolveInfo = activity
                                .getPackageManager()
                                .resolveActivity(intent,
                                        PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveInfo != null) {
                            activity.startActivity(intent);
                        } else {
                            // With no matching app, the browser_fallback_url extra is loaded in
                            // this WebView; when it is missing, loadUrlWithHeaders does nothing.
                            String fallbackUrl = intent
                                    .getStringExtra("browser_fallback_url");
                            WebViewHelper.loadUrlWithHeaders(webView, fallbackUrl);
                        }
                    }
                }
            } catch (Throwable e) {
                AppLogger.e(e);
            }
            return true;
        }

        // 应用市场链接
        if (url.contains(StoreLinks.marketUrl)
                || url.contains(StoreLinks.playStoreUrl)) {
            AppLogger.d("startWebViewLink" + " market::-->" + url);
            // Store links are always consumed, but they open externally only from a trusted source
            // page with the store app installed.
            if (TrustedUrlChecker.isTrustedUrl(sourceUrl) && GooglePlayChecker.isGooglePlayInstalled()) {
                AppLogger.d("startWebViewLink" + " market go:-->" + url);
                ExternalLauncher.openUrl(url);
            }
            return true;
        }

        return false;
    }
}
