/*
 * Single-field comparisons of two DateInfo values: each method compares one field only, and
 * isNextYear is true only when time2's year is exactly one more than time1's.
 */
package base.common.time;

public class TimeCompare {
    public static boolean isSameYear(DateInfo time1, DateInfo time2) {
        return time1.getYear() == time2.getYear();
    }

    public static boolean isSameMonth(DateInfo time1, DateInfo time2) {
        return time1.getMonth() == time2.getMonth();
    }

    public static boolean isSameDay(DateInfo time1, DateInfo time2) {
        return time1.getDay() == time2.getDay();
    }

    public static boolean isNextYear(DateInfo time1, DateInfo time2) {
        return time2.getYear() - time1.getYear() == 1;
    }
}
