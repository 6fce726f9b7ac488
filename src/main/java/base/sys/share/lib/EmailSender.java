/*
 * Builds an ACTION_SENDTO mailto intent from the address, subject and body, starts it from the
 * given activity, and reports whether a mail app took it. sendEmail is the same call under another
 * name.
 */
package base.sys.share.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import base.common.logger.AppLogger;

/**
 * Opens the user's mail app with a message to write; nothing is sent by the app itself.
 */
public class EmailSender {

    public static boolean send(Activity activity, String toEmail, String subject, String content) {
        if (activity == null) {
            return false;
        }
        // A null address becomes a bare "mailto:", so the mail app opens with no recipient;
        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (toEmail == null ? "" : toEmail)));
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (content != null) {
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AppLogger.e(e);
            return false;
        }
    }

    public static boolean sendEmail(Activity activity, String toEmail, String subject, String content) {
        return send(activity, toEmail, subject, content);
    }
}
