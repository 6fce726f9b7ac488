/*
 * Static checks for null, emptiness and zero that are used across the app. It also has a
 * main-thread test and two time-based guards, each of which keeps a shared static timestamp.
 */
package app.util;

import android.os.Looper;

import java.util.Collection;

/**
 * @Description 检测非null非空非0等等的判断工具类
 *
 */
public class ObjectUtils {

    public static boolean isNull(Object target) {

        return target == null;
    }

    public static boolean isZero(int value) {

        return value == 0;
    }

    public static boolean isZeroLong(long value) {

        return value == 0L;
    }

    public static boolean isEmptyCollection(Collection obj) {

        return isNull(obj) || isZero(obj.size());
    }

    public static boolean isEmptyArray(Object[] obj) {

        return isNull(obj) || isZero(obj.length);
    }

    public static boolean isEmptyBytes(byte[] data) {

        return isNull(data) || isZero(data.length);
    }

    public static boolean isValidString(String string) {

        // Also rejects the literal four-character text "null".
        return !isBlank(string) && !"null".equals(string);
    }

    public static boolean isNotNull(Object target) {

        return !isNull(target);
    }

    public static boolean isNotBlank(String target) {

        return !isBlank(target);
    }

    public static boolean isNotEmptyCollection(Collection obj) {

        return !isNull(obj) && !isZero(obj.size());
    }

    public static boolean isBlank(String target) {

        if (isNull(target)) {
            return true;
        } else if (isZero(target.trim().length())) {
            return true;
        }
        return false;
    }

    /**
     * 判断本类方法的调用在哪个线程，返回是否在主线程
     */
    public static boolean isOnMainThread() {

        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static String nullToEmpty(String string) {

        return isNull(string) ? "" : string;
    }

    public static boolean allNotNull(Object... objects) {

        // With no arguments the loop is skipped and the result is true.
        for (Object obj : objects) {
            if (isNull(obj)) {
                return false;
            }
        }
        return true;
    }


    /** 判断是否在上次时间1000ms之内，是则返回true，不是则返回false */
    private static long lastDebounceTime;
    public static boolean isDebounced() {
        long nowTime = System.currentTimeMillis();
        // Returns false and records the time once 1000 ms have passed since the last accepted
        // call. Calls inside that window return true and do not move it. For example, calls at 0,
        // 600 and 1100 ms after an accepted call return false, true, false.
        if (nowTime - lastDebounceTime < 1000) {
            return true;
        } else {
            lastDebounceTime = nowTime;
            return false;
        }
    }

    private static long lastFastClickTime;

    /**
     * Check if two consecutive clicks are too fast to prevent something
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A clock reading equal to or earlier than the stored one counts as a normal click and
        // resets the stamp. Within 400 ms, true is returned without updating the stamp.
        if (lastFastClickTime < time && time - lastFastClickTime < 400) {
            return true;
        }
        lastFastClickTime = time;
        return false;
    }

    /** 判断对象不为空且相等 */
    public static boolean isEqualNonNull(Object o1, Object o2){
        return o1 != null && o2 != null && o1.equals(o2);
    }
}
