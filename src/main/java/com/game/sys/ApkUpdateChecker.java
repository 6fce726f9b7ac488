/*
 * Decides whether to open ApkUpdateActivity, reading the update flags and stored update info it
 * inherits from ApkUpdatePref. The forced-update paths never consult the show limit, while the
 * optional prompt is gated by a ReqLimitPref entry under GAME_APK_UPDATE_SHOW_LIMIT that
 * showUpdateIfAllowed stamps each time it lets the prompt through. canShowUpdate repeats that
 * decision without stamping or starting anything.
 */
package com.game.sys;

import android.app.Activity;
import android.content.Intent;

import app.util.ObjectUtils;

import com.game.ui.setting.ApkUpdateActivity;
import com.lanvalix.model.pref.user.ReqLimitPref;

import app.pref.ApkUpdatePref;

public class ApkUpdateChecker extends ApkUpdatePref {

    /**
     * Returns true only when an update is flagged and stored info exists; otherwise nothing
     * starts.
     */
    public static boolean showUpdateIfAvailable(Activity activity) {
        if (isNeedUpdate()) {
            final ApkUpdateInfo etApkUpdateInfo = getUpdateInfo();
            if (!ObjectUtils.isNull(etApkUpdateInfo)) {
                startUpdateActivity(activity, etApkUpdateInfo, false);
                return true;
            }
        }
        return false;
    }

    public static boolean showForceUpdateIfAvailable(Activity activity) {
        if (isNeedForceUpdate()) {
            final ApkUpdateInfo etApkUpdateInfo = getUpdateInfo();
            if (!ObjectUtils.isNull(etApkUpdateInfo)) {
                startUpdateActivity(activity, etApkUpdateInfo, true);
                return true;
            }
        }
        return false;
    }

    /**
     * The refresh time is saved before the prompt opens, so a second call inside the limit window
     * returns false; once stamped, the method returns true whatever showUpdateIfAvailable reports.
     */
    public static boolean showUpdateIfAllowed(Activity activity) {
        boolean success = showForceUpdateIfAvailable(activity);
        if (success) {
            return true;
        } else {
            if (isNeedUpdate()) {
                if (ReqLimitPref.canInvokeNoAdmin("GAME_APK_UPDATE_SHOW_LIMIT", 300000)) {
                    ReqLimitPref.saveRefreshTime("GAME_APK_UPDATE_SHOW_LIMIT");
                    showUpdateIfAvailable(activity);
                    return true;
                } else {
                    return false;
                }

            }
            return false;
        }
    }

    /**
     * Checks only the flags and the limit: it saves no refresh time and does not look at whether
     * stored update info exists.
     */
    public static boolean canShowUpdate() {
        boolean canShow = isNeedForceUpdate();
        if (!canShow) {
            canShow = isNeedUpdate();
            if (canShow) {
                canShow = ReqLimitPref.canInvokeNoAdmin("GAME_APK_UPDATE_SHOW_LIMIT", 300000);
            }
        }
        return canShow;
    }

    private static void startUpdateActivity(Activity activity, ApkUpdateInfo etApkUpdateInfo, boolean isForceUpdate) {
        Intent intent = new Intent(activity, ApkUpdateActivity.class);
        intent.putExtra("apk_info", etApkUpdateInfo);
        intent.putExtra("is_force_update", isForceUpdate);
        activity.startActivity(intent);
        // Zero resources turn off the enter and exit transition animations.
        activity.overridePendingTransition(0, 0);
    }
}
