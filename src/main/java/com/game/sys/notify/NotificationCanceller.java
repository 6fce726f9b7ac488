package com.game.sys.notify;

import lib.push.notify.NotificationCancelUtils;

public class NotificationCanceller extends NotificationCancelUtils {


    /**
     * Always uses "defaultTag", the tag ChatNotifier posts with. Ids posted under any other tag
     * are not cancelled here.
     */
    public static void cancelNotification(int notificationId) {
        NotificationCancelUtils.cancelNotification(notificationId, "defaultTag");
    }
}
