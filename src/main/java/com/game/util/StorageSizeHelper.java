/*
 * Queries how much storage the app uses and reports cache, data and app-code sizes through a
 * SizeListener rather than a return value. queryPackageSize picks the path by SDK level: from
 * Android O it asks StorageStatsManager for each storage volume, and below that it calls
 * PackageManager's getPackageSizeInfo by reflection and waits for the observer callback. Both
 * paths report 0, 0, 0 on an unexpected failure. The listener must be set through setSizeListener
 * before querying, since results are dropped when it is null.
 */
package com.game.util;

import android.annotation.TargetApi;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

import base.common.logger.ConsoleLogger;

public class StorageSizeHelper {
    private StorageSizeHelper() {
    }

    /**
     * Lazily created shared instance. getInstance checks it, locks on the class and checks again,
     * so that two first callers do not both create it.
     */
    private static StorageSizeHelper instance;

    public static StorageSizeHelper getInstance() {
        if (instance == null) {
            synchronized (StorageSizeHelper.class) {
                if (instance == null) {
                    instance = new StorageSizeHelper();
                }
            }
        }
        return instance;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void queryPackageSizeLegacy(Context mContext) {
        try {
            // The method is looked up by name and parameter types; if it is absent or invoking it
            // fails, the catch reports zeros.
            Method method = PackageManager.class.getMethod(
                    "getPackageSizeInfo", String.class,
                    android.content.pm.IPackageStatsObserver.class);
            ConsoleLogger.debug("app_use_space1", "8.0以下 开始统计");
            // Results arrive later in onGetStatsCompleted, not from invoke. The succeeded flag is
            // not checked, so the pStats values are passed on as given.
            method.invoke(mContext.getPackageManager(), mContext.getPackageName(), new android.content.pm.IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                    ConsoleLogger.debug("app_use_space1", "8.0以下 onBackListent: " + listener);

                    if (listener != null) {
                        ConsoleLogger.debug("app_use_space1", "8.0以下 统计完毕: " + pStats.cacheSize + " " + pStats.dataSize + " " + pStats.codeSize);
                        listener.onSizeResult(pStats.cacheSize, pStats.dataSize, pStats.codeSize);
                    }


                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            ConsoleLogger.debug("app_use_space1", "8.0以下 出错: " + e.toString());
            if (listener != null) {
                listener.onSizeResult(0, 0, 0);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.O)
    public void queryPackageSize(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            queryStorageStats(ctx);
        } else {
            queryPackageSizeLegacy(ctx);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void queryStorageStats(Context mContext) {
        try {
            final StorageStatsManager storageStatsManager = (StorageStatsManager) mContext.getSystemService(Context.STORAGE_STATS_SERVICE);

            final StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
            ConsoleLogger.debug("app_use_space1", "8.0以上 开始统计");

            // The listener is called once for each volume whose stats are read, so a device with
            // two readable volumes yields two callbacks, and the caller must combine them.
            for (final StorageVolume volume : storageManager.getStorageVolumes()) {

                final String volumeUuidStr = volume.getUuid();
                final UUID volumeUuid;
                try {
                    // A volume with no UUID is the primary one and maps to UUID_DEFAULT.
                    volumeUuid = volumeUuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(volumeUuidStr);
                } catch (IllegalArgumentException e) {
                    // Volume ids that are not UUIDs cannot be queried here, so the volume is skipped.
                    ConsoleLogger.debug("app_use_space1", "8.0以上 skip volume: " + volumeUuidStr);
                    continue;
                }

                // Looked up again for each volume; it is -1 if the package info cannot be read.
                final int uid = getPackageUid(mContext, mContext.getPackageName());

                StorageStats stats = null;
                try {
                    stats = storageStatsManager.queryStatsForUid(volumeUuid, uid);
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
                ConsoleLogger.debug("app_use_space1", "8.0以上 onBackListent: " + listener);

                if (listener != null) {
                    ConsoleLogger.debug("app_use_space1", "8.0以上  统计完毕: " + stats.getCacheBytes() + " " + stats.getDataBytes() + " " + stats.getAppBytes());
                    listener.onSizeResult(stats.getCacheBytes(), stats.getDataBytes(), stats.getAppBytes());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ConsoleLogger.debug("app_use_space1", "8.0以上 出错: " + e.toString());
            // Any other failure reports zeros once, possibly after earlier volumes have already
            // reported real sizes.
            if (listener != null) {
                listener.onSizeResult(0, 0, 0);
            }
        }
    }


    /**
     * Returns the uid of the installed package, or -1 when its application info cannot be read.
     */
    public int getPackageUid(Context ctx, String packageName) {
        try {
            final ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return applicationInfo.uid;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }


    public interface SizeListener {
        void onSizeResult(long cache, long data, long apkSize);
    }

    /**
     * Public, and also set by the chaining setter. It is read at each callback, so replacing it
     * during a query affects later callbacks.
     */
    public SizeListener listener;

    public StorageSizeHelper setSizeListener(SizeListener listener) {
        this.listener = listener;
        return this;
    }


}
