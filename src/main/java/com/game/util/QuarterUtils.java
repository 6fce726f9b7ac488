/*
 * Turns a millisecond timestamp into a quarter code, reading the month and year in a fixed GMT+3
 * zone whatever the device zone is, so the same instant gives the same code on every device; month
 * 11 of year Y gives Y * 100 + 4.
 */
package com.game.util;

import java.util.Calendar;
import java.util.TimeZone;

public class QuarterUtils {
    /**
     * Returns year * 100 + quarter (1-4) of the given time in GMT+3.
     */
    public static int getQuarterCode(long timestamp) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        mCalendar.setTimeInMillis(timestamp);

        // one quarter is three months
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int year = mCalendar.get(Calendar.YEAR);
        if (month >= 1 && month <= 3) {
            return year * 100 + 1;
        }
        if (month >= 4 && month <= 6) {
            return year * 100 + 2;
        }
        if (month >= 7 && month <= 9) {
            return year * 100 + 3;
        }
        if (month >= 10 && month <= 12) {
            return year * 100 + 4;
        }
        return -1;
    }
}
