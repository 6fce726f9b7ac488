/*
 * Patches a vendor system singleton through reflection and records in the PHONE_SP_SETTING store
 * whether the patch worked; releaseEditText detaches listeners from an EditText. The patch runs
 * only in debug builds, so release builds always store false.
 */
package base.sys.utils;

import android.content.Context;
import android.widget.EditText;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import app.prefs.PrefUtils;
import app.util.ObjectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SamsungBugFix extends PrefUtils {

    /**
     * Loads the vendor class by name, calls its static getInstance(Context) with the application
     * context, and then writes the application context into its private mContext field. On devices
     * without that class, or on any reflection failure, the exception is printed and false is
     * returned.
     */
    private static boolean applySamsungFix() {
        if(!AppInfoUtils.INSTANCE.isDebug()){
            return false;
        }

        AppLogger.d("SamsungBugFixUtils fixSamesungSemEmergencyManagerMemoryLeak");
        boolean isSamsung = false;
        try {
            Class<?> aClass = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
            Method getInstance = aClass.getDeclaredMethod("getInstance", Context.class);
            getInstance.setAccessible(true);
            Object manager = getInstance.invoke(null, AppInfoUtils.getAppContext());
            Field mContext = aClass.getDeclaredField("mContext");
            mContext.setAccessible(true);
            mContext.set(manager, AppInfoUtils.getAppContext());
            AppLogger.d("SamsungBugFixUtils isSamsung");
            isSamsung = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return isSamsung;
    }

    public static void saveSamsungFlag() {
        PrefUtils.saveBoolean("PHONE_SP_SETTING", "PHONE_SAMSUNG", applySamsungFix());
    }

    /**
     * A null argument is ignored; otherwise the click and focus listeners are set to null.
     */
    public static void releaseEditText(EditText editText) {
        if(ObjectUtils.isNull(editText)){
            return;
        }

        AppLogger.d("SamsungBugFixUtils releaseEditText");
        editText.setOnClickListener(null);
        editText.setOnFocusChangeListener(null);
        editText.removeCallbacks(null);
    }


}
