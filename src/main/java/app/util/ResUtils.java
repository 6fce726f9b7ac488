package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.WindowManager;

import base.common.app.AppInfoUtils;

import base.common.logger.AppLogger;

/**
 * @Description Resources类
 *
 */
public class ResUtils {

    private static float cachedDensity;
    private static int cachedScreenWidth;
    private static int cachedScreenHeight;

    public static Resources getResources2() {

        return AppInfoUtils.getAppContext().getResources();
    }



    /**
     * get density.
     */
    public static float getDensity() {

        if (cachedDensity <= 0) {
            cachedDensity = getResources2().getDisplayMetrics().density;
        }
        return cachedDensity;
    }

    /**
     * display metric, the properties of the display.
     */
    public static int getScreenHeight() {
        if (cachedScreenHeight <= 0) {
            cachedScreenHeight = getResources2().getDisplayMetrics().heightPixels;
        }
        return cachedScreenHeight;
    }

    /**
     * display metric, the properties of the display.
     */
    public static int getScreenWidth() {
        if (cachedScreenWidth <= 0) {
            cachedScreenWidth = getResources2().getDisplayMetrics().widthPixels;
        }
        return cachedScreenWidth;
    }

    /**
     * 获取屏幕的真实高度，JELLY_BEAN_MR1 以下取 DisplayMetrics 的高度
     */
    public static int getRealScreenHeight() {
        // getRealSize reports the full display, including system decoration such as the navigation
        // bar. If the window manager is null, the point stays at 0,0 and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) AppInfoUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealSize(point);
            }
            return point.y;
        } else {
            return getScreenHeight();
        }
    }

    /**
     * Retrieve the string value for a resource id.
     */
    public static String getStringOrEmpty(int stringResId) {

        // -1 means no resource and gives an empty string. Any other id with no matching string
        // makes getString throw Resources.NotFoundException.
        if (stringResId == -1) {
            return "";
        }
        return AppInfoUtils.getAppContext().getString(stringResId);
    }

    public static Drawable getDrawable2(int drawableResId) {

        return getResources2().getDrawable(drawableResId);
    }

    /**
     * Retrieve the color value for a resource id.
     */
    public static int getColor2(int colorResId) {

        return getResources2().getColor(colorResId);
    }

    public static ColorStateList getColorStateList2(int colorResId) {
        return getResources2().getColorStateList(colorResId);
    }

    /**
     * dp转为像素，并四舍五入
     */
    public static int dpToPx(float dp) {

        // Rounds to the nearest pixel, for example density 2.75 times 10 dp gives 27.5, which
        // rounds to 28.
        return Math.round(getDensity() * dp);
    }

    /**
     * dp转为像素，保留小数部分
     */
    public static float dpToPxFloat(float dp) {

        float withoutRound = getDensity() * dp;

        return withoutRound;
    }

    /**
     * @param pixel px
     */
    public static int pxToDp(int pixel) {

        // Adding 0.5 before the int cast rounds non-negative results to the nearest value, for
        // example 45 px at density 2.0 gives 22.5 + 0.5 = 23. It reads density directly instead of
        // from the cache.
        return (int) (pixel / getResources2().getDisplayMetrics().density + 0.5f);
    }

    public static float getDimension2(int dimenRes) {

        return getResources2().getDimension(dimenRes);
    }

    public static int spToPx(float sp) {

        Resources r = getResources2();
        // applyDimension scales by the scaled density, which includes the user's font size. The
        // cast then truncates, so 14.7 becomes 14.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
        return (int) px;
    }

    public static String[] getStringArray2(int arrayResId) {

        return getResources2().getStringArray(arrayResId);
    }

    public static String getFormattedString(int stringId, Object... formatArgs) {

        String result = "";
        try {
            // Lookup or format errors are logged and an empty string is returned.
            result = getResources2().getString(stringId, formatArgs);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return result;
    }

}
