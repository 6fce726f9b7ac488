/*
 * Shows notifications through NotificationHelper and chooses between a plain notification and an
 * image one. showNotify resolves the image at MID size and uses the local-image helper.
 * showNotifyRemote resolves ORIGIN_IMAGE and uses the remote-image helper. Both log the request
 * first.
 */
package com.game.sys.notify;

import android.content.Intent;
import android.os.Build;

import app.notify.NotificationHelper;
import app.notify.NotifyLog;
import app.notify.NotifyPayload;
import app.util.ObjectUtils;

import com.game.image.GameImageSource;
import com.game.image.GameImageUtils;

public abstract  class BaseNotifier extends NotificationHelper{
    public static void showNotify(String imagePath,NotifyPayload notifyInfo,Intent notifyIntent){
        NotifyLog.logNotify("showNotify:"+imagePath+",notifyInfo:"+notifyInfo);
        // On devices older than Jelly Bean, or when the path is blank, the image is skipped and a
        // plain notification is shown.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN||ObjectUtils.isBlank(imagePath)){
            showNotification(notifyInfo,notifyIntent);
        }else {
            String localImagePath= GameImageUtils.getImagePath(imagePath, GameImageSource.MID);
            showLocalImageNotification(localImagePath,notifyInfo,notifyIntent);
        }
    }
    public static void showNotifyRemote(String imagePath,NotifyPayload notifyInfo,Intent notifyIntent){
        NotifyLog.logNotify("showNotifyRemote:"+imagePath+",notifyInfo:"+notifyInfo);
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN||ObjectUtils.isBlank(imagePath)){
            showNotification(notifyInfo,notifyIntent);
        }else {
            String remoteImagePath=GameImageUtils.getImagePath(imagePath,GameImageSource.ORIGIN_IMAGE);
            showRemoteImageNotification(remoteImagePath,notifyInfo,notifyIntent);
        }
    }

}
