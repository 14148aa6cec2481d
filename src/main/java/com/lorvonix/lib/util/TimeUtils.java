/*
 * Formats millisecond timestamps and Calendars as date strings and works out ages from birth
 * dates. Fixed patterns use either shared static SimpleDateFormat instances or formatters built
 * per call, and convertLongToFormatString reuses one static instance whose pattern it resets each
 * time. The two intelligent-date methods compare a timestamp with the current clock and build text
 * from Android string resources. One uses the elapsed milliseconds, the other compares calendar
 * fields. Calendars come from Calendar.getInstance, so fields follow the default time zone.
 */
package com.lorvonix.lib.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_FORMAT_WITH_DOT = "yyyy.MM.dd";
    private static final String FULL_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    private static final long HOURS_OF_DAY = 24;
    private static final long MINUTES_OF_HOUR = 60;
    private static final long SECOND_OF_MINUTE = 60;

    private static final long MILLISECOND_OF_SECOND = 1000;
    private static final long MILLISECOND_OF_MINUTE =
            SECOND_OF_MINUTE * MILLISECOND_OF_SECOND;
    private static final long MILLISECOND_OF_HOUR =
            MINUTES_OF_HOUR * SECOND_OF_MINUTE * MILLISECOND_OF_SECOND;
    /**
     * Derived in milliseconds: a minute is 60 000, an hour 3 600 000 and a day 86 400 000.
     */
    private static final long MILLISECOND_OF_DAY =
            HOURS_OF_DAY * MINUTES_OF_HOUR * SECOND_OF_MINUTE * MILLISECOND_OF_SECOND;

    /**
     * Shared by the date methods below; both use Locale.CHINA and the default time zone.
     */
    public static final SimpleDateFormat SHORT_DATE_FORMAT =
            new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
    public static final SimpleDateFormat FULL_DATE_FORMAT =
            new SimpleDateFormat(FULL_TIME_FORMAT, Locale.CHINA);

    public static String getNormalDateWithDot(long time) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        // A new formatter is built on each call with the default locale, so 23 January 2010
        // becomes "2010.01.23".
        SimpleDateFormat mDateFormat = new SimpleDateFormat(DATE_FORMAT_WITH_DOT);
        return mDateFormat.format(date);
    }

    /**
     * 将日历时间格式化为 yyyy-MM-dd
     */
    public static String getDateString(Calendar calendar) {
        Date date = calendar.getTime();
        return SHORT_DATE_FORMAT.format(date);
    }

    /**
     * Get format formatDate(2010-01-23)
     */
    public static String getDateString(long time) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        return SHORT_DATE_FORMAT.format(date);
    }

    /**
     * Get format formatDate(2010-01-23 14:15)
     */
    public static String getFullTimeString(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        return FULL_DATE_FORMAT.format(date);
    }

    /**
     * 若在同一天返回 "HH:mm"，否则返回 "MM-dd"
     */
    public static String getShortTimeString(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();

        SimpleDateFormat mDateFormat;
        Calendar cl = Calendar.getInstance();
        // Same day means the same year and the same day-of-year; the same date one year earlier
        // differs in YEAR and gets "MM-dd".
        if (calendar.get(Calendar.YEAR) == cl.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == cl.get(
            Calendar.DAY_OF_YEAR)) {
            mDateFormat = new SimpleDateFormat("HH:mm");
            return mDateFormat.format(date);
        } else {
            mDateFormat = new SimpleDateFormat("MM-dd");
            return mDateFormat.format(date);
        }
    }

    /**
     * Describes a time relative to now from the raw millisecond gap, trying the branches from the
     * largest gap down; a past gap of one second or less matches no branch and yields an empty
     * string.
     */
    public static String getIntelligentDateString2(Context ctx, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        StringBuilder strBuilder = new StringBuilder();
        Calendar currentTime = Calendar.getInstance();
        long deltaValues = currentTime.getTimeInMillis() - calendar.getTimeInMillis();
        // A time now or in the future is shown as year, month and day joined by the delimiter
        // resource; MONTH is zero-based, hence the + 1.
        if (deltaValues <= 0) {
            strBuilder.append(calendar.get(Calendar.YEAR));
            strBuilder.append(ctx.getString(R.string.str_time_delimiter));
            strBuilder.append(1 + calendar.get(Calendar.MONTH));
            strBuilder.append(ctx.getString(R.string.str_time_delimiter));
            strBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));
        } else if (deltaValues > MILLISECOND_OF_DAY * 7) { // 超过一周
            if (currentTime.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
                strBuilder.append(calendar.get(Calendar.YEAR));
                strBuilder.append(ctx.getString(R.string.str_time_delimiter));
                strBuilder.append(1 + calendar.get(Calendar.MONTH));
                strBuilder.append(ctx.getString(R.string.str_time_delimiter));
                strBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                strBuilder.append(1 + calendar.get(Calendar.MONTH));
                strBuilder.append(ctx.getString(R.string.month));
                strBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));
                strBuilder.append(ctx.getString(R.string.day));
            }
        } else if (deltaValues > MILLISECOND_OF_DAY) {
            // Days are truncated, so a gap of 3.5 days gives 3; a gap of exactly one day is not
            // greater than MILLISECOND_OF_DAY and falls to the hour branch as 24.
            long days = deltaValues / MILLISECOND_OF_DAY;
            strBuilder.append(days);
            strBuilder.append(ctx.getString(R.string.str_day));
            strBuilder.append(ctx.getString(R.string.before));
        } else if (deltaValues > MILLISECOND_OF_HOUR) {
            // Hours are also truncated: a 90-minute gap gives 1.
            long hours = deltaValues / MILLISECOND_OF_HOUR;
            strBuilder.append(hours);
            strBuilder.append(ctx.getString(R.string.str_hour));
            strBuilder.append(ctx.getString(R.string.before));
        } else if (deltaValues > MILLISECOND_OF_MINUTE) {
            long minutes = deltaValues / MILLISECOND_OF_MINUTE;
            strBuilder.append(minutes);
            strBuilder.append(ctx.getString(R.string.str_minute));
            strBuilder.append(ctx.getString(R.string.before));
        } else if (deltaValues > MILLISECOND_OF_SECOND) {
            // Gaps over one second and up to one minute all read as the just-now resource.
            strBuilder.append(ctx.getString(R.string.just_now));
        }
        return strBuilder.toString();
    }

    public static String getIntellegentDateString(Context ctx, long time) {

        Calendar currentTime = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        StringBuilder strBuilder = new StringBuilder();
        String temTime;
        String beforeOrAfter;
        // Equal times count as not after, so they use the after resource.
        if (currentTime.after(calendar)) {
            beforeOrAfter = ctx.getString(R.string.before);
        } else {
            beforeOrAfter = ctx.getString(R.string.after);
        }

        if (currentTime.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            if (currentTime.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                if (currentTime.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
                    if (currentTime.get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY)) {
                        // Within the same hour the minute fields are subtracted, so 14:05 against
                        // 14:50 gives 45.
                        temTime = Math.abs(
                            calendar.get(Calendar.MINUTE) - currentTime.get(Calendar.MINUTE)) + ctx
                            .getString(R.string.str_minute);
                    } else {
                        // For a different hour on the same day only HOUR_OF_DAY fields are
                        // compared, so 13:59 against 14:01 gives 1 hour.
                        temTime =
                            Math.abs(calendar.get(Calendar.HOUR_OF_DAY) - currentTime.get(Calendar.HOUR_OF_DAY))
                                + ctx.getString(R.string.str_hour);
                    }
                    strBuilder.append(temTime);
                } else {
                    // The day count is the field difference: the 20th against the 22nd gives 2.
                    temTime = Math.abs(
                        calendar.get(Calendar.DAY_OF_MONTH) - currentTime.get(Calendar.DAY_OF_MONTH)) + ctx
                        .getString(R.string.day);
                    strBuilder.append(temTime);
                }
                strBuilder.append(beforeOrAfter);
                return strBuilder.toString();
            } else {
                // A different month in the same year returns month and day with unit resources and
                // no before or after word, since only the same-month branch appends it.
                int month = 1 + calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                strBuilder.append(month).append(ctx.getString(R.string.month));
                strBuilder.append(day).append(ctx.getString(R.string.day));
            }
        } else {
            // A different year gives the full date joined by the delimiter, again with no before
            // or after word.
            int year = calendar.get(Calendar.YEAR);
            int month = 1 + calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            strBuilder.append(year)
                .append(ctx.getString(R.string.str_time_delimiter))
                .append(month)
                .append(ctx.getString(R.string.str_time_delimiter))
                .append(day);
        }
        return strBuilder.toString();
    }

    static SimpleDateFormat format = new SimpleDateFormat();

    /**
     * 参数一：时间的millis值 参数二：返回值的format (如 "yyyy-MM-dd")
     **/
    public static String convertLongToFormatString(long time, String format_str) {
        Date date = new Date(time);
        // applyPattern replaces the shared instance's pattern on each call, so the output depends
        // on format_str and the default locale and time zone.
        format.applyPattern(format_str);
        return format.format(date);
    }

    /**
     * Age is the difference of calendar years, less one while this year's birthday (month and day)
     * is yet to come. Born December 2000, the result in January 2020 is 19.
     */
    public static int getAgeFromBirthDay(long birthDayTime) {
        Calendar currentTime = Calendar.getInstance();
        Calendar birthDay = Calendar.getInstance();
        birthDay.setTimeInMillis(birthDayTime);
        int age = currentTime.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
        // MONTH is compared before DAY_OF_MONTH; on the birthday itself neither test is true, so
        // the full year difference is returned.
        if (currentTime.get(Calendar.MONTH) < birthDay.get(Calendar.MONTH) || (currentTime.get(Calendar.MONTH) == birthDay.get(Calendar.MONTH)
                && currentTime.get(Calendar.DAY_OF_MONTH) < birthDay.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
