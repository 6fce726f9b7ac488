/*
 * Resolves a user id and a source label for a profile and hands both to openProfileWithInfo.
 */
package com.lanvalix.navigation;

import android.app.Activity;

import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.model.service.MeService;
import com.lanvalix.sys.bigdata.ProfileSourceType;

public class ProfileNavigator extends ActivityNavigator {

    /**
     * Uses MeService's current uid. Like openProfile, it defaults the source to UNKNOWN, whose
     * value() becomes the fromWhere string.
     */
    public static void openMyProfile(Activity activity) {
        openProfileFromSource(activity, MeService.getMeUid(), ProfileSourceType.UNKNOWN);
    }

    public static void openProfile(Activity activity, long uid) {
        openProfileFromSource(activity, uid, ProfileSourceType.UNKNOWN);
    }

    public static void openProfileFromSource(Activity activity, long uid, ProfileSourceType sourceType) {
        openProfileWithInfo(activity, uid, sourceType.value());
    }

    public static void openProfileWithInfo(Activity activity, long uid, String fromWhere) {
        // Does nothing.
    }
}
