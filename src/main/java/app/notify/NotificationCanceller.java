/*
 * Removes posted notifications through the system notification manager, either one by tag and id
 * or all at once.
 */
package app.notify;

import android.app.NotificationManager;
import android.content.Context;

import base.common.app.AppInfoUtils;

public class NotificationCanceller {
    /**
     * Matches only a notification posted with the same tag and id pair.
     */
    public static void cancelNotification(int id, String tag) {
        ((NotificationManager) AppInfoUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(tag, id);
    }

    public static void cancelAllNotifications() {
        ((NotificationManager) AppInfoUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
