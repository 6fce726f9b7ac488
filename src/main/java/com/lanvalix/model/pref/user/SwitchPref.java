package com.lanvalix.model.pref.user;

/**
 * The user's notification switches; all are on until the user turns them off.
 */
public class SwitchPref extends UserPreferences {

    private static final String TAG_NO_ALERT = "TAG_NO_ALERT";

    public static boolean isNoAlert() {
        return getBooleanUserKey(TAG_NO_ALERT, false);
    }

    /**
     * @param switchTag the switch's key prefix, such as "TAG_NOTIFICATION_SOUND_"
     */
    public static boolean getNotification(String switchTag) {
        return getBooleanUserKey(switchTag, true);
    }
}
