package base.sys.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

import base.common.logger.AppLogger;

/**
 * Portrait lock for screens. Android 8.0 refuses a fixed orientation for translucent or floating
 * windows and crashes such an activity, so those are left unlocked there.
 */
public class ActivityOrientationUtils {

    /**
     * True where the system does not allow this window a fixed orientation.
     */
    public static boolean isOrientationUnlocked(Activity activity) {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity);
    }

    /**
     * Runs before super.onCreate: clears the manifest's fixed orientation of an unlocked window,
     * so creating it does not throw.
     */
    public static void prepareOrientation(Activity activity) {
        if (!isOrientationUnlocked(activity)) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info != null) {
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    private static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray typedArray = null;
        try {
            typedArray = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
            return typedArray.getBoolean(0, false) || typedArray.getBoolean(1, false);
        } catch (Throwable e) {
            AppLogger.e(e);
            return false;
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }
}
