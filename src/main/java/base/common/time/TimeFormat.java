/*
 * Turns epoch milliseconds into display strings using shared SimpleDateFormat instances and a
 * shared Calendar. Because those objects keep internal state between calls, every method that
 * touches them is synchronized on the class. Most methods format in the default time zone; the two
 * GMT+3 methods each own a formatter and set its zone to GMT+3 on every call. The two
 * formatDuration overloads do plain arithmetic with no shared state, which is why they are not
 * synchronized.
 */
package base.common.time;

import app.util.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormat {

    /**
     * Mutated by isNotToday under the class lock; a new Calendar.getInstance() is used for "now"
     * so this one only holds the value being checked.
     */
    public static Calendar calendar = Calendar.getInstance();
    private static final SimpleDateFormat TIME_FORMAT_MONTH_DAY = new SimpleDateFormat("MM-dd", Locale.ENGLISH);
    private static final SimpleDateFormat TIME_FORMAT_MONTH_DAY_TIME = new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH);
    private static final SimpleDateFormat TIME_FORMAT_HOUR_MINUTE = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private static final SimpleDateFormat TIME_FORMAT_MONTH_DAY_TIME_2 = new SimpleDateFormat("HH:mm MM/dd", Locale.ENGLISH);
    private static final SimpleDateFormat TIME_FORMAT_SHORT_DATE = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
    private static final SimpleDateFormat TIME_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static final SimpleDateFormat TIME_FORMAT_DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

    private static SimpleDateFormat TIME_FORMAT_SLASH_DATE_TIME = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
    private static SimpleDateFormat TIME_FORMAT_SLASH_DATE = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
    private static final SimpleDateFormat TIME_FORMAT_SLASH_DATE_2 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    /**
     * Used only by formatSlashDateGmt3; it has the same pattern as TIME_FORMAT_SLASH_DATE but gets
     * a fixed GMT+3 zone, so the two can give different dates for one instant.
     */
    private static SimpleDateFormat TIME_FORMAT_SLASH_DATE_GMT = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
    private static SimpleDateFormat TIME_FORMAT_US_DATE_GMT = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

    /**
     * Synchronized because a SimpleDateFormat shared between threads can produce corrupted output
     * when two format calls overlap.
     */
    public static synchronized String formatHourMinute(long time) {
        return "" + TIME_FORMAT_HOUR_MINUTE.format(new Date(time));
    }

    public static synchronized String formatMonthDay(long time) {
        return "" + TIME_FORMAT_MONTH_DAY.format(new Date(time));
    }

    public static synchronized String formatMonthDayTime(long time) {
        return "" + TIME_FORMAT_MONTH_DAY_TIME.format(new Date(time));
    }

    /**
     * Setting the zone on each call is harmless because no other method uses this formatter; it
     * outputs MM/dd/yyyy as seen in GMT+3.
     */
    public static synchronized String formatUsDateGmt3(long time) {
        TIME_FORMAT_US_DATE_GMT.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        return "" + TIME_FORMAT_US_DATE_GMT.format(new Date(time));
    }

    public static synchronized String formatSlashDate(long time) {
        return "" + TIME_FORMAT_SLASH_DATE.format(new Date(time));
    }

    public static synchronized String formatSlashDateTime(long time) {
        return "" + TIME_FORMAT_SLASH_DATE_TIME.format(new Date(time));
    }

    public static synchronized String formatSlashDateGmt3(long time) {
        TIME_FORMAT_SLASH_DATE_GMT.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        return "" + TIME_FORMAT_SLASH_DATE_GMT.format(new Date(time));
    }

    /**
     * Builds hh:mm:ss or mm:ss, zero-padding each part by appending its tens and units digits
     * separately; e.g. 3725000 ms gives second 3725, minute 62, hour 1, minuteMod 2, secondMod 5,
     * so "01:02:05", while 65000 ms gives "01:05". Returns null when ObjectUtils.isZeroLong(time)
     * holds. Hours of 100 or more print all digits, e.g. 123 becomes "12"+"3".
     */
    public static String formatDuration(long time) {
        if (!ObjectUtils.isZeroLong(time)) {
            long second = time / 1000;
            long minute = second / 60;
            long hour = minute / 60;
            long minuteMod = minute % 60;
            long secondMod = second % 60;
            StringBuilder sb = new StringBuilder();
            // The hour part is left out entirely when it is zero, which gives the shorter mm:ss
            // form.
            if (!ObjectUtils.isZeroLong(hour)) {
                sb.append(hour / 10);
                sb.append(hour % 10);
                sb.append(":");
            }
            sb.append(minuteMod / 10);
            sb.append(minuteMod % 10);
            sb.append(":");
            sb.append(secondMod / 10);
            sb.append(secondMod % 10);
            return sb.toString();
        }
        return null;
    }

    public static synchronized String formatShortDate(long time) {
        return "" + TIME_FORMAT_SHORT_DATE.format(new Date(time));
    }

    public static synchronized String formatDate(long time) {
        return "" + TIME_FORMAT_DATE.format(new Date(time));
    }

    /**
     * Synchronized because it overwrites the shared calendar. Compares only the day and year
     * fields of DateInfo through TimeCompare, returning true when either one differs from the
     * current date's.
     */
    public static synchronized boolean isNotToday(long time) {
        calendar.setTimeInMillis(time);
        DateInfo dateInfo = new DateInfo(calendar);
        DateInfo today = new DateInfo(Calendar.getInstance());
        return !TimeCompare.isSameDay(dateInfo, today) || !TimeCompare.isSameYear(dateInfo, today);
    }

    /**
     * Same digit logic as the long overload, but a zero input returns "00:00" instead of null;
     * e.g. 59999 ms gives second 59 and "00:59".
     */
    public static String formatDuration(int time) {
        if (!ObjectUtils.isZero(time)) {
            int second = time / 1000;
            int minute = second / 60;
            int hour = minute / 60;
            int minuteMod = minute % 60;
            int secondMod = second % 60;
            StringBuilder sb = new StringBuilder();
            if (!ObjectUtils.isZero(hour)) {
                sb.append(hour / 10);
                sb.append(hour % 10);
                sb.append(":");
            }
            sb.append(minuteMod / 10);
            sb.append(minuteMod % 10);
            sb.append(":");
            sb.append(secondMod / 10);
            sb.append(secondMod % 10);
            return sb.toString();
        }
        return "00:00";
    }
}
