/*
 * Converts epoch-millisecond timestamps into display strings and parses a date string back into
 * milliseconds, all in the device's default time zone. Each method builds its own Calendar and
 * formatter on every call, so calls share no state beyond the constants. The relative formatters
 * compare the input with the current clock in one of two ways: elapsed milliseconds checked
 * against the duration constants, or differences between Calendar fields. They then choose wording
 * from string resources or from fixed Chinese literals. The three instance methods read no
 * instance state.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Lint flags SimpleDateFormat built without a Locale because it then uses the device default; this
 * annotation silences that check for the whole class.
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * 一分钟的毫秒数
     */
    private static final long MILLISECONDS_OF_MINUTE = 60 * 1000;
    /**
     * 一秒的毫秒数
     */
    private static final long MILLISECONDS_OF_SECOND = 1000;
    /**
     * 一分钟的秒数
     */
    private static final long SECOND_OF_MINUTE = 60;
    /**
     * 一个小时的分钟数
     */
    private static final long MINUTES_OF_HOUR = 60;
    /**
     * 一个小时的毫秒数
     */
    private static final long MILLISECONDS_OF_HOUR = MILLISECONDS_OF_MINUTE * MINUTES_OF_HOUR;
    /**
     * 一天的小时数
     */
    private static final long HOURS_OF_DAY = 24;
    /**
     * 一天的毫秒数
     */
    private static final long MILLISECONDS_OF_DAY = MILLISECONDS_OF_HOUR * HOURS_OF_DAY;
    /**
     * 一周的天数
     */
    private static final long DAYS_OF_WEEK = 7;
    /**
     * 一周的毫秒数
     */
    public static final long MILLISECONDS_OF_WEEK = MILLISECONDS_OF_DAY * DAYS_OF_WEEK;
    /**
     * 半个小时的毫秒数
     */
    private static final long HALF_HOUR_MILLIS = 30 * MILLISECONDS_OF_MINUTE;
    // 一分钟毫秒数
    private static final long ONE_MINITE = 60 * 1000;
    //短格式
    private static final String FULL = "yyyy-MM-dd HH:mm";
    //格式yyyy-MM-dd
    private static final String YMD = "yyyy-MM-dd";

    private static TimeUtils instance;

    /**
     * 获取时间
     * "yyyy-MM-dd HH:mm"
     */
    public static String getFullTimeString(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date date = calendar.getTime();
        // FULL_TIME_FORMAT is declared further down, but as a compile-time constant it already
        // holds its value when this runs.
        return new SimpleDateFormat(FULL_TIME_FORMAT).format(date);
    }

    /**
     * 获取指定日期时间
     * 一分钟内显示刚刚，30分钟内显示x分钟前，其他显示HH:mm
     *
     * @param millis
     * @return
     */
    public static String getTimeInOneDayString(long millis) {
        // Positive for past instants; a future instant makes this negative, so it falls under both
        // thresholds and shows "刚刚".
        long leaveTime = System.currentTimeMillis() - millis;
        //显示在半小时内
        if (leaveTime < HALF_HOUR_MILLIS) {
            // Integer division floors the minutes, so a gap of 125,000 ms gives 125,000 / 60,000 =
            // 2, shown as "2分钟前".
            return leaveTime < ONE_MINITE ? "刚刚" : (leaveTime / ONE_MINITE) + "分钟前";
        }
        // Any gap of half an hour or more, including earlier days, shows only the clock time with
        // no date.
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }

    /**
     * 从时间戳到时间字符串
     *
     * @param millis
     * @return yyyy-MM-dd
     */
    public String getDateString(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date date = calendar.getTime();
        return new SimpleDateFormat(YMD).format(date);
    }

    /**
     * 字符串时间转长整数
     * 格式为
     *
     * @param date yyyy-MM-dd
     * @return
     * @throws ParseException
     */
    public static long formatToLong(String date) throws ParseException {
        if (TextUtils.isEmpty(date)) {
            // Null or empty input returns 0 instead of throwing.
            return 0;
        }
        SimpleDateFormat fmt = new SimpleDateFormat(YMD);
        // Parsing starts at the beginning and may ignore trailing text, so "yyyy-MM-dd HH:mm"
        // input still yields local midnight of that day; text that does not start with a date
        // throws ParseException.
        return fmt.parse(date).getTime();
    }

    /**
     * 格式化毫秒数输出
     * is the same day:HH:mm
     * otherwise:MM-dd
     *
     * @param mills
     * @return HH:mm or MM-dd
     */
    public static String getShortTimeString(long mills) {
        SimpleDateFormat format;
        Calendar today = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(mills);
        // "target" holds the given instant. Only a match on both year and day-of-year gives
        // HH:mm. Every other day, including other years, gives MM-dd with no year.
        if (today.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
            format = new SimpleDateFormat("HH:mm");
        } else if (today.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            format = new SimpleDateFormat("MM-dd");
        } else {
            format = new SimpleDateFormat("MM-dd");
        }
        return format.format(target.getTime());
    }

    /**
     * 智能显示时间
     * <p>
     * 显示规则
     * 未来时间			yyyy-M-d
     * 1秒到1分钟			刚刚
     * 1分钟到1小时        x分钟前
     * 1小时到24小时       x小时前
     * 1天到7天			x天前
     * 超过7天同一年			x月x日
     * 超过7天不同年			yyyy-M-d
     *
     * @return
     */
    public String getIntelligentDateString2(Context context, long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        StringBuilder sb = new StringBuilder();
        Calendar now = Calendar.getInstance();
        // Positive means the instant is in the past; zero or negative takes the full-date branch
        // below.
        long Interval = now.getTimeInMillis() - calendar.getTimeInMillis();
        if (Interval > 0) {
            // Checks run from largest unit down and each comparison is strict, so a gap of exactly
            // one week (604,800,000 ms) falls to the day branch and shows 7 days.
            if (Interval > MILLISECONDS_OF_WEEK) {
                if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    sb.append(calendar.get(Calendar.MONTH) + 1)
                            .append(context.getString(R.string.month))
                            .append(calendar.get(Calendar.DAY_OF_MONTH))
                            .append(context.getString(R.string.day));
                } else {
                    sb.append(calendar.get(Calendar.YEAR)).append(context.getString(R.string.str_time_delimiter))
                            .append((calendar.get(Calendar.MONTH) + 1)).append(context.getString(R.string.str_time_delimiter))
                            .append(calendar.get(Calendar.DAY_OF_MONTH));
                }
            } else if (Interval > MILLISECONDS_OF_DAY) {
                // Integer division truncates, so a gap of 2.9 days shows 2.
                sb.append(Interval / MILLISECONDS_OF_DAY).append(context.getString(R.string.str_day))
                        .append(context.getString(R.string.before));
            } else if (Interval > MILLISECONDS_OF_HOUR) {
                // A gap of 3 h 20 m is 12,000,000 ms, and 12,000,000 / 3,600,000 = 3 hours.
                sb.append(Interval / MILLISECONDS_OF_HOUR).append(context.getString(R.string.str_hour))
                        .append(context.getString(R.string.before));
            } else if (Interval > MILLISECONDS_OF_MINUTE) {
                sb.append(Interval / MILLISECONDS_OF_MINUTE).append(context.getString(R.string.str_minute))
                        .append(context.getString(R.string.before));
            } else if (Interval > MILLISECONDS_OF_SECOND) {
                // Only gaps over one second and up to one minute reach this branch.
                sb.append(context.getString(R.string.just_now));
            }
        } else {
            // Now or future instants always show the full year-month-day, joined by the delimiter
            // resource.
            sb.append(calendar.get(Calendar.YEAR)).append(context.getString(R.string.str_time_delimiter))
                    .append(calendar.get(Calendar.MONTH) + 1).append(context.getString(R.string.str_time_delimiter))
                    .append(calendar.get(Calendar.DAY_OF_MONTH));
        }
        // Every result is logged under the tag "TAG" before it is returned.
        LogUtil.i("TAG", sb.toString());
        return sb.toString();
    }

    /**
     * Unlike getIntelligentDateString2, this compares calendar fields, not elapsed time. Example:
     * 23:59 versus 00:01 on the next day is a different day, so it shows a day count. A day count
     * is |day difference|, so two days earlier in the same month shows 2. An equal instant is
     * not "after", so it takes the R.string.after suffix, which the "刚刚" check then strips.
     */
    public String getIntellegentDateString(Context context, long mills) {
        Calendar today = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(mills);
        StringBuilder sb = new StringBuilder();
        String suffix = today.after(target) ? context.getString(R.string.before) : context.getString(R.string.after);
        if (today.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            if (today.get(Calendar.MONTH) == target.get(Calendar.MONTH)) {
                if (today.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH)) {     //同一天
                    if (today.get(Calendar.HOUR_OF_DAY) == target.get(Calendar.HOUR_OF_DAY)) {
                        // The absolute minute difference within the same hour is never negative,
                        // so "刚刚" is chosen only when the minute fields are equal; 10:05 against
                        // 10:50 gives 45.
                        int free = Math.abs(target.get(Calendar.MINUTE) - today.get(Calendar.MINUTE));
                        if (free <= 0) { //刚刚
                            sb.append("刚刚");
                        } else {
                            sb.append(free).append(context.getString(R.string.str_minute));
                        }
                    } else {    //几小时前
                        // Only hour fields are compared, so 09:50 against 11:10 shows 2 hours even
                        // though they are 80 minutes apart.
                        sb.append(Math.abs(target.get(Calendar.HOUR_OF_DAY) - today.get(Calendar.HOUR_OF_DAY))).append(context.getString(R.string.str_hour));
                    }
                } else {
                    sb.append(Math.abs(target.get(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH))).append(context.getString(R.string.day));
                }
                sb.append(suffix);
            } else {
                // Same year but a different month shows month and day with no before/after suffix.
                int month = target.get(Calendar.MONTH) + 1;
                int day = target.get(Calendar.DAY_OF_MONTH);
                sb.append(month).append(context.getString(R.string.month))
                        .append(day).append(context.getString(R.string.day));
            }
        } else {
            // A different year shows year-month-day joined by the delimiter resource, also with no
            // suffix.
            int year = target.get(Calendar.YEAR);
            int month = target.get(Calendar.MONTH) + 1;
            int day = target.get(Calendar.DAY_OF_MONTH);
            sb.append(year).append(context.getString(R.string.str_time_delimiter)).append(month).append(context.getString(R.string
                    .str_time_delimiter)).append(day);
        }
        // "刚刚" 不带前后缀
        if (sb.indexOf("刚刚") >= 0) {
            sb = new StringBuilder("刚刚");
        }
        return sb.toString();
    }

    /**
     * 从long变成日期
     *
     * @param time
     * @return
     */
    public static String convertLongToFormatString(long time, String pattern) {
        // applyPattern replaces the default time pattern, so only the given pattern and the
        // default locale shape the output.
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getTimeInstance();
        Date date = new Date(time);
        sdf.applyPattern(pattern);
        return sdf.format(date);
    }

    /**
     * The time is read as a birth instant in the default time zone; the result is whole years of
     * age.
     */
    public static int getAgeFromBirthDay(long time) {
        Calendar current = Calendar.getInstance();
        Calendar birthDay = Calendar.getInstance();
        birthDay.setTimeInMillis(time);
        // Calendar years, less one while this year's birthday (month and day) is yet to come. A
        // future time gives a negative result.
        int age = current.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
        if (current.get(Calendar.MONTH) < birthDay.get(Calendar.MONTH) || (current.get(Calendar.MONTH) == birthDay.get(Calendar.MONTH)
                && current.get(Calendar.DAY_OF_MONTH) < birthDay.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }


    /**
     * 根据时间戳得到YYYY-MM-DD的时间值
     */
    public static String getYMDFormat(long time) {

        // Locale.CHINA fixes the formatting locale so output does not depend on device settings;
        // the time zone is still the default one.
        SimpleDateFormat sdf = new SimpleDateFormat(YMD, Locale.CHINA);

        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 根据时间戳得到YYYY-MM-DD HH:mm的时间字符串
     */
    public static String getFullTimeFormat(long time) {

        // Formats as year-month-day plus 24-hour clock, for example with HH giving 14 rather than
        // 2.
        SimpleDateFormat sdf = new SimpleDateFormat(FULL, Locale.CHINA);
        return sdf.format(new Date(time));
    }

    /**
     * 根据时间戳得到 yyyyMMdd
     *
     * @param time 时间戳
     * @return 要得到的int型天数value
     */
    public static int convertIntDay(long time) {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getTimeInstance();
        Date date = new Date(time);
        sdf.applyPattern("yyyyMMdd");
        String date_string = sdf.format(date);
        // The year comes first, so the eight digits read as an int that orders days
        // chronologically and fits easily within int range.
        return Integer.valueOf(date_string);
    }

    /**
     * 根据时间戳得到MM-dd HH:mm的时间字符串
     */
    private static final String FULL_WITHOUT_YEAR = "MM-dd HH:mm";

    public static String getFullTimeFormatWithoutYear(long time) {

        // Same as getFullTimeFormat but without the year, so instants from different years can
        // produce the same text.
        SimpleDateFormat sdf = new SimpleDateFormat(FULL_WITHOUT_YEAR, Locale.CHINA);
        return sdf.format(new Date(time));
    }


    private static final String FULL_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * 半个小时内显示分钟 其他显示时间
     */
    public static String getHalfHourFormatStr(long time) {
        Calendar getCal = Calendar.getInstance();
        getCal.setTimeInMillis(time);
        StringBuilder sb = new StringBuilder();
        Calendar now = Calendar.getInstance();
        // Positive means the instant lies in the past.
        long Interval = now.getTimeInMillis() - getCal.getTimeInMillis();
        if (Interval > 0) {
            if (Interval > HALF_HOUR_MILLIS) {
                sb.append(getCal.get(Calendar.HOUR))
                        .append(":")
                        .append(getCal.get(Calendar.MINUTE));
            } else {
                // Returns at once with floored minutes, so 90,000 ms gives "1分钟之前" and any gap
                // under 60,000 ms gives "0分钟之前"; this value is not logged.
                return String.valueOf((int) (Interval / 60000)).concat("分钟之前");
            }
        } else {
            // Instants now or in the future skip the minute wording and use the same clock text as
            // older instants.
            sb.append(getCal.get(Calendar.HOUR))
                    .append(":")
                    .append(getCal.get(Calendar.MINUTE));
        }
        LogUtil.i("TAG", sb.toString());
        return sb.toString();
    }

}
