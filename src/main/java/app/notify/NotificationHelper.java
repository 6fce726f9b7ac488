/*
 * Posts a notification built from a NotifyPayload, optionally with a circular large icon loaded
 * through the image loader. The two image paths request a bitmap asynchronously and, from the
 * callback, post either the icon version or a plain one, so a failed image still yields a
 * notification. Both end in showNotificationWithImages. That method wraps the intent in a
 * PendingIntent and has buildNotification assemble the notification. It then adds flags and
 * conditional sound and posts it under the payload's tag and id. On newer systems,
 * buildNotification gets its high-importance channel from createChannel.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.account.bridge.AccountServiceLocator;
import app.util.ObjectUtils;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.facebook.imagepipeline.request.Postprocessor;
import com.lanvalix.image.utils.ImageFetcher;
import com.lanvalix.imageloader.ImageLoaderBase;

import java.util.List;

public class NotificationHelper {
    protected static void showLocalImageNotification(String imgPath, final NotifyPayload payload, final Intent intent) {
        NotifyLog.logNotify("showNotifyLocalImage:" + imgPath);
        try {
            // An exception thrown while starting the request is only logged, and nothing is posted
            // in that case.
            ImageLoaderBase.prefetch(imgPath, new ImageFetcher.ImageCallback() {
                @Override
                public void onImageFail(String uri) {
                    // On failure the plain notification goes out at once, then a full fetch of the
                    // same uri starts with no callback, without delaying the notification.
                    NotifyLog.logNotify("showNotifyLocalImage" + " onImageFail:" + uri);
                    NotificationHelper.showNotification(payload, intent);
                    ImageLoaderBase.prefetchFull(uri, null);
                }

                @Override
                public void onImageResult(Bitmap bitmap, int orig_w, int orig_h, String imgPath) {
                    // A null bitmap is treated like a miss, so exactly one notification is posted
                    // per callback.
                    if (bitmap != null) {
                        NotifyLog.logNotify("showNotifyLocalImage" + " onImageResult:" + "image cache exits");
                        Bitmap circleBmp = BitmapUtils.toCircleBitmap(bitmap);
                        NotificationHelper.showNotificationWithImages(payload, intent, circleBmp, null);
                    } else {
                        NotifyLog.logNotify("showNotifyLocalImage" + " onImageResult:" + "image cache not exits");
                        NotificationHelper.showNotification(payload, intent);
                    }

                }

                @Override
                public Postprocessor obtainPostprocessor() {
                    return null;
                }
            });
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    protected static void showRemoteImageNotification(String imgPath, final NotifyPayload payload, final Intent intent) {
        NotifyLog.logNotify("showNotifyRemoteImage:" + imgPath);
        try {
            // Unlike the local path, a failure here starts no further fetch.
            ImageLoaderBase.prefetchFull(imgPath, new ImageFetcher.ImageCallback() {
                @Override
                public void onImageFail(String uri) {
                    NotifyLog.logNotify("showNotifyRemoteImage" + " onImageFail:" + uri);
                    NotificationHelper.showNotification(payload, intent);
                }

                @Override
                public void onImageResult(Bitmap bitmap, int orig_w, int orig_h, String imgPath) {
                    if (bitmap != null) {
                        NotifyLog.logNotify("showNotifyRemoteImage" + " onImageResult:" + "image");
                        Bitmap circleBmp = BitmapUtils.toCircleBitmap(bitmap);
                        NotificationHelper.showNotificationWithImages(payload, intent, circleBmp, null);
                    } else {
                        NotifyLog.logNotify("showNotifyRemoteImage" + " onImageResult:" + "image cache not exits");
                        NotificationHelper.showNotification(payload, intent);
                    }

                }

                @Override
                public Postprocessor obtainPostprocessor() {
                    return null;
                }
            });
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    protected static void showNotification(NotifyPayload payload, Intent intent) {
        showNotificationWithImages(payload, intent, null, null);
    }

    protected static void showNotificationWithImages(NotifyPayload payload, Intent intent, Bitmap largeIcon, Bitmap picture) {
        try {
            Context context = AppInfoUtils.getAppContext();
            // The payload's request code keys the PendingIntent. FLAG_UPDATE_CURRENT replaces the
            // extras of an existing one with the same code. FLAG_IMMUTABLE states the mutability
            // that newer Android versions require.
            PendingIntent pi = PendingIntent.getActivity(context, payload.getRequestCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = buildNotification(context, payload.getTitle(), payload.getContent(), largeIcon, payload.getTicker(), pi, picture, null);
            // buildNotification returns null after any failure, in which case nothing is posted.
            if (!ObjectUtils.isNull(notification)) {
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                // shouldAlert may vibrate as a side effect and returns true at most once per ten
                // seconds, so a burst of notifications plays sound only on the first.
                if (VibrationHelper.shouldAlert(context)){
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }

                NotificationManager manager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
                // Posting again with the same tag and id replaces the earlier notification instead
                // of adding one.
                manager.notify(payload.getTag(), payload.getId(), notification);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }

    }

    /**
     * Returns null rather than throwing. A missing large icon falls back to the app's notify icon
     * decoded from resources, which may itself be null.
     */
    protected static Notification buildNotification(Context context, CharSequence title, CharSequence content, Bitmap largeIcon, CharSequence ticker, PendingIntent pendingIntent, Bitmap bigPicture, List<NotificationCompat.Action> actions) {
        Notification notification = null;

        try {
            if (ObjectUtils.isNull(largeIcon)) {
                largeIcon = BitmapUtils.loadBitmapResource(context.getResources(), AccountServiceLocator.getNotifyLargeIcon());
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setAutoCancel(true);
            builder.setSmallIcon(AccountServiceLocator.getNotifySmallIcon());
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setTicker(ticker);
            builder.setContentIntent(pendingIntent);
            builder.setWhen(System.currentTimeMillis());

            // Below Android O the channel id is empty and skipped, since channels do not exist
            // there.
            String channelID = createChannel(context);
            if (!ObjectUtils.isBlank(channelID)) {
                builder.setChannelId(channelID);
            }

            if (!ObjectUtils.isNull(largeIcon)) {
                builder.setLargeIcon(largeIcon);
            }

            if (!ObjectUtils.isEmptyCollection(actions)) {
                for (NotificationCompat.Action action : actions) {
                    builder.addAction(action);
                }
            }

            // The expanded style is used only with a big picture; it reuses the title, content and
            // large icon.
            if (!ObjectUtils.isNull(bigPicture)) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(title);
                bigPictureStyle.setSummaryText(content);
                bigPictureStyle.bigLargeIcon(largeIcon);
                bigPictureStyle.bigPicture(bigPicture);
                builder.setStyle(bigPictureStyle);
            }

            // The priority call has its own catch, so a failure there does not lose the whole
            // notification.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    builder.setPriority(1);
                }
            } catch (Throwable e) {
                AppLogger.e(e);
            }

            notification = builder.build();
            notification.ledARGB = -16776961;
            notification.ledOnMS = 5000;
        } catch (OutOfMemoryError e) {
            AppLogger.e(e);
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        return notification;
    }

    /**
     * On Android O and later creates the shared channel and returns its id. Creating it again with
     * the same id does not reset the settings of an existing channel.
     */
    public static String createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Toptop", "Toptop", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            return "Toptop";
        } else {
            return "";
        }
    }
}
