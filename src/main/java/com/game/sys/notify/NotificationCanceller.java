/*
 * Cancels by id under the fixed "defaultTag" that ChatNotifier posts with.
 */
package com.game.sys.notify;


public class NotificationCanceller extends app.notify.NotificationCanceller {


    public static void cancelNotification(int notificationId) {
        app.notify.NotificationCanceller.cancelNotification(notificationId, "defaultTag");
    }
}
