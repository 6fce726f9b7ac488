/*
 * Tracks, in the "TopTop_AppPref" file, whether the invite dialog has been shown and how many
 * registrations were counted on the current local calendar day. That daily count is compared with
 * a limit of three.
 */
package app.pref;

import app.prefs.PrefUtils;

import java.util.Calendar;
import java.util.Date;

public class InvitePref extends PrefUtils {
    private static String prefName = "TopTop_AppPref";

    public static void setInviteDialogShown() {
        PrefUtils.saveBoolean(prefName, "INVITE_ACTIVITY_SHOW_DIALOG", true);
    }

    public static int getRegisterCountToday() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        // The key joins the year and the day of year in the default time zone, so a new day reads
        // a fresh key starting at 0. Keys from earlier days stay stored.
        String day = cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.DAY_OF_YEAR);

        int registerCount = PrefUtils.getInt(prefName, "REGISTER_COUNT" + day, 0);
        return  registerCount;
    }

    public static boolean isRegisterLimitReached() {
        final int LIMIT_DAILY = 3;
        int registerCount = getRegisterCountToday();
        // Three or more registrations today count as reaching the limit; for example, a count of 2
        // still gives false.
        return registerCount >= LIMIT_DAILY;
    }

    public static boolean shouldShowInviteDialog(){
        // The stored flag means "already shown", so this returns its inverse: true until
        // setInviteDialogShown has run.
        boolean showDialog = PrefUtils.getBoolean(prefName, "INVITE_ACTIVITY_SHOW_DIALOG", false);
        if(showDialog){
            return false;
        }else {
            return true;
        }
    }

    public static void incrementRegisterCount() {
        int registerCount = getRegisterCountToday();
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        String day = cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.DAY_OF_YEAR);

        // Rebuilds the same year and day-of-year key and stores today's count plus one under it.
        PrefUtils.saveInt(prefName, "REGISTER_COUNT"+day, registerCount+1);
    }
}
