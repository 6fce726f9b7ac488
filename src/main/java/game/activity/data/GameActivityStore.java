package game.activity.data;

import com.game.model.activity.GameActivityInfo;

import app.pref.GameActivityPref;

/**
 * The activity popup kept from the server's activity config, and whether it is due again.
 */
public class GameActivityStore {

    /**
     * The stored activity, or null when none is stored or it is not to be shown.
     */
    public static GameActivityInfo loadActivityInfo() {
        return GameActivityPref.getActivityInfo();
    }

    /**
     * True once 12 hours have passed since the activity's tip was last recorded.
     */
    public static boolean checkActivity(long activityId) {
        return GameActivityPref.isActivityTimeTipDue(activityId);
    }

    /**
     * Lets the activity's tip show again on the home screen.
     */
    public static void handleActivity(long activityId) {
        GameActivityPref.removeActivityTip(activityId);
    }
}
