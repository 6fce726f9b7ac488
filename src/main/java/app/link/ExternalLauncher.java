/*
 * Opens URLs in an external app from the application context, logging and swallowing any failure.
 * It also builds a store details link for this app that carries install-referrer tracking.
 */
package app.link;

import android.content.Intent;
import android.net.Uri;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import base.sys.utils.ChannelUtils;
import base.sys.utils.GooglePlayChecker;

public class ExternalLauncher {

    public static void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Required when starting an activity from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            setVendingPackage(intent);
            AppInfoUtils.getAppContext().startActivity(intent);
        } catch (Throwable ex) {
            AppLogger.e(ex);
        }
    }

    public static void openMarket() {
        openUrl(buildMarketUrl());
    }


    /**
     * Pins the Play Store activity only when the channel number is 1 and Play is installed;
     * otherwise the system picks the handler for the URL.
     */
    private static void setVendingPackage(Intent intent) {
        if (AppInfoUtils.INSTANCE.getChannleNum(AppInfoUtils.getAppContext()) == 1 && GooglePlayChecker.isGooglePlayInstalled()) {
            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        }
    }

    private static String buildMarketUrl() {
        // The referrer value is percent-encoded, so %3D and %26 stay inside it as = and &.
        String refLink = "referrer=" + "utm_source%3Dtoptop%26utm_medium%3D" + ChannelUtils.getChannel() + "%26utm_campaign%3Ddialog";
        return "market://details?id=" + AppInfoUtils.INSTANCE.getApplicationId() + "&" + refLink;
    }

}
