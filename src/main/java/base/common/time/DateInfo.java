package base.common.time;

import java.util.Calendar;

/**
 * The date fields of a calendar, read once when built: year, month, day of year and day of month.
 */
public class DateInfo {
    private final int year;
    private final int month;
    private final int dayOfYear;
    private final int dayOfMonth;

    public DateInfo(Calendar calendar) {
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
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

    public int month() {
        return month;
    }

    public int dayOfMonth() {
        return dayOfMonth;
    }
}
