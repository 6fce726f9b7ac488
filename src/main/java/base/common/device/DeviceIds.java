package base.common.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import java.net.URLEncoder;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

/**
 * Identifiers of this device sent with requests: the Android id, the user agent and the model.
 */
public class DeviceIds {
    private static String userAgent;

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        Context context = AppInfoUtils.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            AppLogger.e(e);
            return "";
        }
    }

    /**
     * The system's default web user agent, read once; falls back to the http.agent property.
     */
    public static String getUserAgent() {
        if (userAgent == null) {
            String agent = null;
            Context context = AppInfoUtils.getAppContext();
            try {
                if (context != null) {
                    agent = WebSettings.getDefaultUserAgent(context);
                }
            } catch (Throwable e) {
                AppLogger.e(e);
            }
            if (agent == null) {
                agent = System.getProperty("http.agent", "");
            }
            userAgent = agent;
        }
        return userAgent;
    }

    /**
     * The device model, URL-encoded so it can go in a header.
     */
    public static String getEncodedModel() {
        try {
            return URLEncoder.encode(Build.MODEL == null ? "" : Build.MODEL, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
