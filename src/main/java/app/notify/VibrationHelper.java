/*
 * Decides whether a notification may play sound, vibrating briefly as a side effect when the
 * user's vibrate switch is on. A static flag, reset by a short-lived thread, limits sound to once
 * per ten seconds.
 */
package app.notify;

import android.content.Context;
import android.os.Vibrator;

import base.common.logger.AppLogger;

import com.lanvalix.model.pref.user.SwitchPref;

public class VibrationHelper {
    // Cleared for 10 seconds after each granted alert, so the sound plays at most once per interval.
    private static volatile boolean vibrateReady = true;

    /**
     * Returns the flag's prior value; on true it clears the flag and starts a thread that sets it
     * again after ten seconds.
     */
    private static boolean tryAcquireVibrate() {
        boolean granted = vibrateReady;
        if (vibrateReady) {
            vibrateReady = false;
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                        AppLogger.e(e);
                    }

                    VibrationHelper.vibrateReady = true;
                }
            })).start();
        }

        return granted;
    }

    public static boolean shouldAlert(Context mContext) {
        boolean isRingChat = false;

        if (!SwitchPref.isNoAlert()) {
            isRingChat = SwitchPref.getNotification("TAG_NOTIFICATION_SOUND_");//设置中声音开关
            boolean isVibrate = SwitchPref.getNotification("TAG_NOTIFICATION_VIBRATE_");//设置中震动开关
            if (isVibrate) {
                vibrate(mContext, 25L);
            }
        } else {
            AppLogger.d("isRingChat:" + "属于勿扰时段");
        }

        // Sound needs no quiet period, the sound switch on and a free gate; the gate is only
        // consumed when the switch is on.
        return isRingChat ? tryAcquireVibrate() : isRingChat;
    }

    public static void vibrate(Context mContext, long millis) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millis);
    }
}
