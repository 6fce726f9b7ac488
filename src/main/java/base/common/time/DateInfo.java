package base.common.time;

import java.util.Calendar;

/**
 * The fields of a calendar time, read once when built: year, month, day of the year, hour of the
 * day and minute.
 */
public class DateInfo {
    private final int year;
    private final int month;
    private final int dayOfYear;
    private final int hour;
    private final int minute;

    public DateInfo(Calendar calendar) {
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Day of the year, so equal days in equal years are the same date.
     */
    public int getDay() {
        return dayOfYear;
    }

    public int year() {
        return year;
    }

    public int dayOfYear() {
        return dayOfYear;
    }

    public int hour() {
        return hour;
    }

    public int minute() {
        return minute;
    }
}
