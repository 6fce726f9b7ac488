package base.sys.share.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

import app.util.ClipboardUtils;
import app.util.ObjectUtils;
import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import base.sys.share.model.SharePlatform;

/**
 * Shares through the system: a send intent aimed at the platform's app (or the chooser when the
 * platform names no app), or the clipboard for copy-link.
 */
public class ShareIntentHelper {

    public static void copyLink(String url) {
        ClipboardUtils.copyToClipboard(AppInfoUtils.getAppContext(), url);
    }

    /**
     * Sends the text followed by the link.
     */
    public static boolean shareLink(Activity activity, String title, String content, String url, SharePlatform platform) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (ObjectUtils.isNotBlank(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, joinText(content, url));
        return start(activity, intent, platform, title);
    }

    /**
     * Sends the image at localPath with the text and link as its caption.
     */
    public static boolean shareImage(Activity activity, String title, String content, String linkUrl, String localPath, SharePlatform platform) {
        if (ObjectUtils.isBlank(localPath) || !new File(localPath).exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(AppInfoUtils.getAppContext(), AppInfoUtils.getAppContext().getPackageName() + ".fileprovider", new File(localPath)));
        intent.putExtra(Intent.EXTRA_TEXT, joinText(content, linkUrl));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return start(activity, intent, platform, title);
    }

    /**
     * The text followed by the link, unless the text already holds it (a "[link]" filled in).
     */
    private static String joinText(String content, String url) {
        StringBuilder builder = new StringBuilder();
        if (ObjectUtils.isNotBlank(content)) {
            builder.append(content);
        }
        if (ObjectUtils.isNotBlank(url) && builder.indexOf(url) < 0) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(url);
        }
        return builder.toString();
    }

    private static boolean start(Activity activity, Intent intent, SharePlatform platform, String title) {
        if (activity == null) {
            return false;
        }
        try {
            if (platform != null && ObjectUtils.isNotBlank(platform.packName)) {
                intent.setPackage(platform.packName);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, title));
            }
            return true;
        } catch (ActivityNotFoundException e) {
            AppLogger.e(e);
            return false;
        }
    }
}
