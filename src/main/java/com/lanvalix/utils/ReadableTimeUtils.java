/*
 * Turns epoch-millisecond timestamps into display text: relative phrases such as "minutes ago" or
 * "days ago", chat times, and day-gap checks. formatTime and readableChatTime write into the
 * shared TimeFormat.calendar, so they are synchronized on this class to keep calls here from
 * overwriting each other's time. Every comparison with "now" uses DateInfo fields of the device's
 * current Calendar, and the phrases come from string resources through ResUtils. formatTimeIfGap
 * decides whether a chat time label is shown at all, then formats it through readableChatTime.
 */
package com.lanvalix.utils;

import base.common.logger.AppLogger;
import base.common.time.DateInfo;
import base.common.time.TimeCompare;
import base.common.time.TimeFormat;

import app.util.ResUtils;

import com.game.friends.android.R;

import java.util.Calendar;

public class ReadableTimeUtils {

    /**
     * With the flag set, older times get absolute forms (yesterday plus time, month-day-time, full
     * date). Without it, elapsed-time phrases are used.
     */
    private static synchronized String formatTime(long time, boolean withYesterdayHourMinute) {
        // Shared calendar; its state is only valid while this synchronized method holds the class
        // lock.
        final Calendar calendar = TimeFormat.calendar;
        try {
            // If this throws, the calendar keeps the time it last held, and that stale time is
            // compared below.
            calendar.setTimeInMillis(time);
        } catch (Throwable e) {
            AppLogger.d("readableTime why so long time string:" + time);
            AppLogger.e(e);
        }
        long nowTime = System.currentTimeMillis();

        DateInfo calendarFields = new DateInfo(calendar);
        DateInfo nowCalendarFields = new DateInfo(Calendar.getInstance());
        StringBuilder builder = new StringBuilder();
        if (TimeCompare.isSameYear(calendarFields, nowCalendarFields)) {
            if (TimeCompare.isSameDay(calendarFields, nowCalendarFields)) {
                // Same hour: only minutes differ. For example, 10:05 against now 10:42 gives "37
                // mins ago".
                if (nowCalendarFields.hour() == calendarFields.hour()) {
                    int temp = nowCalendarFields.minute() - calendarFields.minute();
                    appendMinutesAgo(builder, temp);
                } else {
                    // Hours are compared on the clock, not by elapsed time, so 9:59 against now
                    // 12:00 gives 3 hours ago.
                    int temp = nowCalendarFields.hour() - calendarFields.hour();
                    if (temp == 1) {
                        // A one-hour clock difference may be under an hour of real time. 10:50
                        // against now 11:10 gives 20 elapsed minutes, so "20 mins ago". 10:00
                        // against 11:59 gives 119 minutes, which is over 60, so the hour phrase.
                        int min = (int) (((nowTime - time) / 1000) / 60);
                        if (min > 60) {
                            appendHoursAgo(builder, temp);
                        } else if (min == 60) {
                            builder.append(ResUtils.getStringOrEmpty(R.string.date_hour_ago));
                        } else {
                            appendMinutesAgo(builder, min);
                        }
                    } else {
                        // Clock hour difference of two or more; appendHoursAgo plural form.
                        appendHoursAgo(builder, temp);
                    }
                }
            } else if (nowCalendarFields.dayOfYear() - calendarFields.dayOfYear() == 1) {
                // Previous calendar day in the same year: "yesterday", with hour:minute only when
                // the flag is set.
                if (withYesterdayHourMinute) {
                    builder.append(ResUtils.getStringOrEmpty(R.string.date_yesterday) + " " + TimeFormat.formatHourMinute(time));
                } else {
                    builder.append(ResUtils.getStringOrEmpty(R.string.date_yesterday));
                }
            } else {
                // Two or more calendar days back, or a later day this year.
                if (withYesterdayHourMinute) {
                    builder.append(TimeFormat.formatMonthDayTime(time));
                } else {
                    // Elapsed minutes drive the phrase here. A future time gives a negative count,
                    // which appendMinutesAgo shows as "just now".
                    int min = (int) (((nowTime - time) / 1000) / 60);
                    if (min > 60) {
                        int hour = min / 60;
                        if (hour > 24) {
                            // Past 24 hours, calendar days are used: a difference of 1 to 9 gives
                            // day(s) ago, 10 or more gives month-day, and zero or below (a future
                            // day) gives "just now".
                            int temp = nowCalendarFields.dayOfYear() - calendarFields.dayOfYear();
                            if (temp <= 0) {
                                builder.append(ResUtils.getStringOrEmpty(R.string.date_just_now));
                            } else if (temp <= 9) {
                                if (temp == 1) {
                                    builder.append(ResUtils.getStringOrEmpty(R.string.date_day_ago));
                                } else {
                                    builder.append(String.format(ResUtils.getStringOrEmpty(R.string.date_days_ago), temp));
                                }
                            } else {
                                builder.append(TimeFormat.formatMonthDay(time));
                            }
                        } else {
                            // Reached when the calendar day is at least two back but fewer than 25
                            // hours passed. Day 10 at 23:59 against day 12 at 00:01 gives 1442
                            // minutes, hour 24, so "a day ago".
                            if (hour == 24) {
                                builder.append(ResUtils.getStringOrEmpty(R.string.date_day_ago));
                            } else {
                                appendHoursAgo(builder, hour);
                            }
                        }
                    } else if (min == 60) {
                        builder.append(ResUtils.getStringOrEmpty(R.string.date_hour_ago));
                    } else {
                        appendMinutesAgo(builder, min);
                    }
                }
            }
        } else {
            if (withYesterdayHourMinute) {
                builder.append(TimeFormat.formatDate(time));
            } else {
                // Only the previous year gets a relative phrase; older or future years get the
                // short date.
                int temp = nowCalendarFields.year() - calendarFields.year();
                if (temp == 1) {
                    // Across the year boundary, days are counted from elapsed hours, since
                    // day-of-year cannot be subtracted. Day 364 at noon against next year's day 2
                    // at noon is 72 hours, so "3 days ago".
                    int min = (int) (((nowTime - time) / 1000) / 60);
                    if (min > 60) {
                        int hour = min / 60;
                        if (hour > 24) {
                            // day is at least 1 here because hour exceeds 24.
                            int day = hour / 24;
                            if (day <= 0) {
                                builder.append(ResUtils.getStringOrEmpty(R.string.date_just_now));
                            } else if (day <= 9) {
                                if (day == 1) {
                                    builder.append(ResUtils.getStringOrEmpty(R.string.date_day_ago));
                                } else {
                                    builder.append(String.format(ResUtils.getStringOrEmpty(R.string.date_days_ago), day));
                                }
                            } else {
                                builder.append(TimeFormat.formatShortDate(time));
                            }
                        } else {
                            if (hour == 24) {
                                builder.append(ResUtils.getStringOrEmpty(R.string.date_day_ago));
                            } else {
                                appendHoursAgo(builder, hour);
                            }
                        }
                    } else if (min == 60) {
                        builder.append(ResUtils.getStringOrEmpty(R.string.date_hour_ago));
                    } else {
                        appendMinutesAgo(builder, min);
                    }
                } else {
                    // Two or more years back, or a later year.
                    builder.append(TimeFormat.formatShortDate(time));
                }
            }
        }
        return builder.toString();
    }

    /**
     * Appends to and returns the same builder. Zero or negative gives "just now", 1 gives the
     * singular string, and larger values fill the plural format with the count.
     */
    public static StringBuilder appendMinutesAgo(StringBuilder nowSb, int minutes) {
        if (minutes <= 0) {
            nowSb.append(ResUtils.getStringOrEmpty(R.string.date_just_now));
        } else if (minutes == 1) {
            nowSb.append(ResUtils.getStringOrEmpty(R.string.date_min_ago));
        } else {
            nowSb.append(String.format(ResUtils.getStringOrEmpty(R.string.date_mins_ago), minutes));
        }
        return nowSb;
    }

    /**
     * Relative form only; the absolute variants of formatTime are not reachable through this
     * method.
     */
    public static String readableTime(long time) {
        return formatTime(time, false);
    }

    /**
     * 会话展示时间
     */
    public static synchronized String readableChatTime(long time) {
        // Uses the same shared calendar as formatTime, under the same class lock.
        final Calendar calendar = TimeFormat.calendar;
        try {
            calendar.setTimeInMillis(time);
        } catch (Throwable e) {
            AppLogger.d("readableChatTime why so long time string:" + time);
            AppLogger.e(e);
        }

        DateInfo calendarFields = new DateInfo(calendar);
        DateInfo nowCalendarFields = new DateInfo(Calendar.getInstance());
        StringBuilder builder = new StringBuilder();

        // Today gives hour:minute; any other day, including a future one, gives the short date.
        if (TimeCompare.isSameDay(calendarFields, nowCalendarFields) && TimeCompare.isSameYear(calendarFields, nowCalendarFields)) {
            builder.append(TimeFormat.formatHourMinute(time));
        } else {
            builder.append(TimeFormat.formatShortDate(time));
        }
        return builder.toString();
    }

    /**
     * Hour version of appendMinutesAgo: zero or negative gives "just now", 1 gives the singular,
     * otherwise the count fills the plural format.
     */
    public static StringBuilder appendHoursAgo(StringBuilder nowSb, int hours) {
        if (hours <= 0) {
            nowSb.append(ResUtils.getStringOrEmpty(R.string.date_just_now));
        } else if (hours == 1) {
            nowSb.append(ResUtils.getStringOrEmpty(R.string.date_hour_ago));
        } else {
            nowSb.append(String.format(ResUtils.getStringOrEmpty(R.string.date_hours_ago), hours));
        }
        return nowSb;
    }

    /**
     * 根据时间差是否需要显示会话时间
     * <p>
     * 1. 一天以内(   当前时间 - 要显示的时间 < 1 day):     时间间隔超过5分钟
     * 2. 一天以上(   当前时间 - 要显示的时间 >= 1 day):     时间间隔超过20分钟
     *
     * @param showSendTime     要显示的时间
     */
    public static synchronized String formatTimeIfGap(long showSendTime, Long changedChatTime) {
        // Returns null when no time label should appear. changedChatTime is unboxed in the
        // comparisons, so it must not be null.
        long currTime = System.currentTimeMillis();
        String result = null;
        // Within 24 hours of now, either side, a gap of more than 5 minutes from changedChatTime
        // shows a label; older messages need more than 20. For example, a message 3 minutes after
        // the reference gives null.
        if (Math.abs(currTime - showSendTime) < 60 * 60 * 24 * 1000) { //与当前时间的时间差小于一天
            //间隔超过5分钟
            if (Math.abs(showSendTime - changedChatTime) > 1000 * 60 * 5) {
                result = readableChatTime(showSendTime);
            }
        } else {//与当前时间的时间差超过一天
            //间隔超过20分钟
            if (Math.abs(showSendTime - changedChatTime) > 1000 * 60 * 20) {
                result = readableChatTime(showSendTime);
            }
        }
        return result;
    }

    /**
     * Uses its own Calendar, so no shared state. Compares year, month and day in the default time
     * zone.
     */
    public static synchronized boolean isSameDay(long timeMills) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(timeMills);
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        return (year == year1 && month == month1 && day == day1);
    }

    /**
     * Counts calendar days from the day-of-year fields. Any error is logged and 0 is returned.
     */
    public static synchronized int daysBetween(long timeMillsFrom, long timeMillsTo) {
        int betweenDays = 0;
        try {
            Calendar calendarFrom = Calendar.getInstance();
            calendarFrom.setTimeInMillis(timeMillsFrom);
            Calendar calendarTo = Calendar.getInstance();
            calendarTo.setTimeInMillis(timeMillsTo);
            int dayFrom = calendarFrom.get(Calendar.DAY_OF_YEAR);
            int dayTo = calendarTo.get(Calendar.DAY_OF_YEAR);

            int yearFrom = calendarFrom.get(Calendar.YEAR);
            int yearTo = calendarTo.get(Calendar.YEAR);
            // Adds a full year for each year from yearFrom up to yearTo, using the Gregorian leap
            // rule (366 or 365 days). If yearFrom is later than yearTo, the loop adds nothing.
            if (yearFrom != yearTo) {//不同年
                for (int i = yearFrom; i < yearTo; i++) {
                    if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) {//闰年
                        betweenDays += 366;
                    } else {//不是闰年
                        betweenDays += 365;
                    }
                }
                // Corrects the year total by the day-of-year offset. From day 360 of a non-leap
                // year to day 5 of the next year: 365 + (5 − 360) = 10.
                betweenDays = betweenDays + (dayTo - dayFrom);
            } else {//同年
                // Within one year the order of the arguments does not matter, because the absolute
                // difference is taken.
                betweenDays = Math.abs(dayTo - dayFrom);
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return betweenDays;
    }

}
