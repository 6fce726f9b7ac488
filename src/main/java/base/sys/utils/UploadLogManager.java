/*
 * Keeps one log upload task in SysNotifyPref and runs it when conditions allow. requestUpload
 * records a task and tries to start it. startPendingUpload zips the log through MicoLogger and
 * reports the zip through UploadRequests. The static uploading flag, which is changed only through
 * setUploading, blocks new starts while it is set.
 */
package base.sys.utils;

import android.os.Handler;
import android.os.Message;

import base.common.device.NetworkStatus;
import base.common.logger.AppLogger;
import base.common.logger.MicoLogger;

import app.util.ObjectUtils;

import com.lanvalix.api.UploadRequests;
import com.lanvalix.model.pref.user.SysNotifyPref;
import com.lanvalix.model.vo.newmsg.MsgUploadLogEntity;

public class UploadLogManager {

    public static boolean uploading = false;

    /**
     * 报告LOG
     */
    public static void requestUpload(MsgUploadLogEntity.Priority priority) {
        if (priority == MsgUploadLogEntity.Priority.Unknown) {
            return;
        }

        // Only one task is kept: while one is pending, a later request is dropped even if its
        // priority is different.
        if (SysNotifyPref.isHaveUpLoadLogTask()) {
            return;
        }

        SysNotifyPref.saveUpLoadLogTask(priority);
        startPendingUpload();
    }

    public static void startPendingUpload() {
        if (!SysNotifyPref.isHaveUpLoadLogTask() || uploading) {
            return;
        }

        MsgUploadLogEntity.Priority priority = SysNotifyPref.getUpLoadLogTask();
        // JustWifi, and also Unknown if it was stored, need Wi-Fi; other priorities start on any
        // network. When the start is skipped, the task stays pending for a later call.
        boolean wifiOnly = priority == MsgUploadLogEntity.Priority.JustWifi || priority == MsgUploadLogEntity.Priority.Unknown;
        if (wifiOnly && !NetworkStatus.isWifiConnected()) {
            return;
        }

        try {
            // MicoLogger reports back through this handler. what 0 deletes the zip, and what 1
            // uploads the zip path if it is not blank.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            MicoLogger.deleteLogZipFile();
                            break;
                        case 1:
                            String path = MicoLogger.getZipLogFile();
                            if (!ObjectUtils.isBlank(path)) {
                                UploadRequests.reportLog("DEFAULT_NET_TAG", path, "");
                            }
                            break;
                    }
                }
            };
            // Any zip left from an earlier run is deleted before a new one is created.
            MicoLogger.deleteLogZipFile();
            MicoLogger.createZipFile(handler, MeUserCache.getUserId());
        } catch (Exception e) {
            AppLogger.e("startPendingUpload failed", e);
        }
    }


    public static void setUploading(boolean uploading) {
        UploadLogManager.uploading = uploading;
    }
}
