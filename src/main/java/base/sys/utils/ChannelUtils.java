package base.sys.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import app.util.ObjectUtils;

public class ChannelUtils {

    private static String channel;
    private static String channelMetaKey = "UMENG_CHANNEL";

    /**
     * The meta-data is read once and cached. A missing or blank value falls back to "Google Play",
     * so the result is never blank.
     */
    public static String getChannel(){
        if(ObjectUtils.isBlank(channel)){
            PackageManager packageManager = AppInfoUtils.getAppContext().getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = packageManager.getApplicationInfo(AppInfoUtils.INSTANCE.getApplicationId(), PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                channel = metaData.getString(channelMetaKey);
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.e(e);
            }
            if(ObjectUtils.isBlank(channel)){
                channel = "Google Play";
            }
        }

        AppLogger.d("getChannel:" + channel);
        return channel;
    }
}
