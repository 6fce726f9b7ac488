/*
 * Keeps the server, CDN and test API base URLs as mutable statics and refreshes them from stored
 * preferences. applyServerConfig writes a server JSON config into MicoApiPref and then calls
 * refreshServerUrls, which reads those keys back with built-in defaults, so the stored keys and
 * the fields stay in step. Callers such as FileConstants read the fields directly.
 */
package com.lanvalix.constants;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import core.lib.json.JsonObjectWrapper;

import app.util.ObjectUtils;

import com.lanvalix.model.pref.basic.GameDevPref;
import com.lanvalix.model.pref.basic.MicoApiPref;

public class UrlConstants extends WebConstants {

    public static String audioBaseUrl = "http://audio.appserver.example";
    public static String imageBaseUrl = "http://image.appcdn.example";
    public static String thumbnailSmallUrl = "http://thumbnail-small.appcdn.example";
    public static String thumbnailMiddleUrl = "http://thumbnail-middle.appcdn.example";
    public static String thumbnailLargeUrl = "http://thumbnail-large.appcdn.example";
    public static String apiHttpUrl = "http://api.appserver.example";
    public static String apiHttpsUrl = "https://api.appserver.example:443";

    /**
     * The test bases are never overwritten by refreshServerUrls or applyServerConfig.
     */
    public static String apiTestHttpUrl = "http://api-test.appserver.example";
    public static String apiTestHttpsUrl = "https://api-test.appserver.example:443";

    /**
     * Reloads the audio, origin image and API bases. Thumbnail bases keep their current values.
     */
    public static void refreshServerUrls() {
        UrlConstants.audioBaseUrl = GameDevPref.getCdnAudio();
        UrlConstants.imageBaseUrl = MicoApiPref.getApi("image_origin", "http://image.appcdn.example");

        UrlConstants.apiHttpUrl = MicoApiPref.getApi("api_http", "http://api.appserver.example");
        UrlConstants.apiHttpsUrl = MicoApiPref.getApi("api_https", "https://api.appserver.example:443");
    }

    public static boolean isTestApiEnabled() {
        // True only in debug builds whose test HTTP base still equals one of the two recognised
        // test hosts.
        return AppInfoUtils.INSTANCE.isDebug()
                && ("http://api-test.appserver.example".equalsIgnoreCase(UrlConstants.apiTestHttpUrl)
                    || "http://192.168.120.7".equalsIgnoreCase(UrlConstants.apiTestHttpUrl));
    }

    /**
     * A null or empty config is a no-op. Any exception is logged and swallowed, so a failure after
     * the first save leaves the earlier keys stored but the fields not refreshed.
     */
    public static void applyServerConfig(JsonObjectWrapper jObjConfig) {
        try {
            if (ObjectUtils.isNull(jObjConfig) || jObjConfig.isEmpty()) {
                return;
            }

            MicoApiPref.saveString("image_origin", jObjConfig.getString("cdn_image"));

            MicoApiPref.saveString("api_http", jObjConfig.getString("api_online_http"));
            MicoApiPref.saveString("api_https", jObjConfig.getString("api_online_https"));

            refreshServerUrls();
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * Matches by substring, so any host that appears inside one of the listed URLs returns true,
     * including a partial name.
     */
    public static boolean isKnownServerHost(String host) {
        return UrlConstants.apiTestHttpsUrl.contains(host) ||
                UrlConstants.apiTestHttpUrl.contains(host) ||
                "http://api-test.appserver.example".contains(host) ||
                "https://api-test.appserver.example:443".contains(host) ||
                UrlConstants.apiHttpsUrl.contains(host) ||
                UrlConstants.apiHttpUrl.contains(host) ||
                "http://192.168.120.7".contains(host) ||
                "http://192.168.120.7:443".contains(host);
    }

    /**
     * Debug builds get the test HTTP base, and release builds get the live HTTP base.
     */
    public static String getApiUrl(boolean isTestServer) {
        return AppInfoUtils.INSTANCE.isDebug() ? UrlConstants.apiTestHttpUrl : UrlConstants.apiHttpUrl;
    }
}
