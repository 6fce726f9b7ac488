/*
 * Routes a clicked link to one opener and reports whether it was handled. A blank URL yields
 * false. A store link goes to ExternalLauncher when Play is installed, and a gameweb link goes to
 * the account service, whose result is returned. Anything else opens in the system browser or the
 * in-app web view, depending on the caller.
 */
package app.link;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.account.bridge.AccountServiceLocator;
import app.util.ObjectUtils;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import base.sys.utils.GooglePlayChecker;
import base.sys.utils.StoreLinks;
import base.sys.web.WebLinkOpener;

import com.lanvalix.utils.BasicStatsLogger;

public class LinkHandler {
    public static boolean openLink(Activity activity, String url) {
        return openLinkWithTracking(activity, url, "");
    }

    /**
     * Forces the system browser for ordinary links; the handled flag is dropped.
     */
    public static void openLinkInBrowser(Activity activity, String url) {
        openLinkInternal(activity, url, true);
    }

    /**
     * The click event is logged only for a non-blank id, so openLink, which passes an empty id,
     * never reports one.
     */
    public static boolean openLinkWithTracking(Activity activity, String url, String id) {
        boolean flag = openLinkInternal(activity, url, false);
        AppLogger.d("startLink UrlClickListener:" + url + ",linkId:" + id + ",flag:" + flag);
        if (!ObjectUtils.isBlank(id)) {
            BasicStatsLogger.logBasicEventWithResult("CHAT_CARD_CLICK", id);
        }
        return flag;
    }

    private static boolean openLinkInternal(Activity activity, String url, boolean isStartSysWeb) {
        AppLogger.d("startLink UrlClickListener:" + url + ",isStartSysWeb:" + isStartSysWeb);
        if (ObjectUtils.isBlank(url))
            return false;

        if (GooglePlayChecker.isGooglePlayInstalled() &&
                (url.contains(StoreLinks.marketUrl) || url.contains(StoreLinks.playStoreUrl))) {
            try {
                // ExternalLauncher.openUrl catches its own errors, so this branch reports true
                // even if no activity started.
                ExternalLauncher.openUrl(url);
            } catch (Throwable e) {
                AppLogger.e(e);
                return false;
            }
        } else if (WebLinkChecker.isToptopWebLink(url)) {
            try {
                return AccountServiceLocator.openGameLink(activity, url);
            } catch (Throwable e) {
                AppLogger.e(e);
                return false;
            }
        } else {
            if (isStartSysWeb) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppInfoUtils.getAppContext().startActivity(intent);
            } else {
                WebLinkOpener.openNativeWebLink(activity, url);
            }
        }
        return true;
    }

    public static boolean isToptopWebLink(String url) {
        return !ObjectUtils.isBlank(url) && url.startsWith("gameweb");
    }
}
