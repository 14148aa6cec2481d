/*
 * Splits a timestamp into a calendar day and a period index, and renders such a pair as a day
 * label plus a period name. The day label is today or tomorrow for the nearest days and a
 * month-day pattern otherwise. A zero timestamp maps to the epoch date with no period, which
 * formats to an empty string. periodStartMillis goes the other way, from a day and period to
 * millis. All static methods share one Calendar instance.
 */
package common.util;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePeriodUtils {

    /**
     * One hour in milliseconds, 3,600,000, which fits in an int.
     */
    static final int MILLIS_PER_HOUR = 1000 * 60 * 60;
    static final int MAX_PERIOD = 4;

    /**
     * Marks a pair without a period; format renders it as an empty string.
     */
    static final int NO_PERIOD = -1;

    /**
     * Shared by every static method and reset on each use, so its fields only hold meaning within
     * a single call.
     */
    static Calendar calendar = Calendar.getInstance();
    static final Date EPOCH = new Date(0);

    @NonNull
    public static DatePeriod fromTimestamp(long timestamp) {
        // Zero is treated as unset, not as the epoch instant.
        if (timestamp == 0) {
            return new DatePeriod(EPOCH, NO_PERIOD);
        }
        Date date = new Date(timestamp);
        calendar.setTime(date);
        // The hour of day, 0 to 23, is read before the hour is zeroed on the next line.
        int period = calendar.get(Calendar.HOUR_OF_DAY);
        // Only the hour is cleared, so the minutes, seconds and millis of the input remain in the
        // returned date.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return new DatePeriod(calendar.getTime(), period);
    }

    @NonNull
    public static String formatPeriod(long timestamp, boolean longFormat, String sp) {
        return fromTimestamp(timestamp).format(longFormat, sp);
    }

    static public class DatePeriod {

        /**
         * 86,400,000 ms, used to step from now to the same clock time tomorrow.
         */
        static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
        Date date;
        int period;

        /**
         * Used only for dates that are neither today nor tomorrow, and replaceable through
         * setDateFormat.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");

        /**
         * Index 0 is blank, so period 0 renders as the day label followed by the separator alone.
         */
        String[] shortPeriodNames = {"", "凌晨", "上午", "下午", "晚上"};
        String[] longPeriodNames = {"", "凌晨(00:00-06:00)", "上午(06:00-12:00)", "下午(12:00-18:00)", "晚上(18:00-24:00)"};

        public DatePeriod(Date date, int period) {
            this.date = date;
            this.period = period;
        }

        public void setDateFormat(SimpleDateFormat dateFormat) {
            this.dateFormat = dateFormat;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        @NonNull
        public String format(boolean longFormat, String sp) {
            String ret = "";
            // Any period outside 0 to 4, including NO_PERIOD, yields an empty string.
            if (period < 0 || period > shortPeriodNames.length - 1) {
                ret = "";
            } else if (date.getTime() == 0) {
                ret = "";
            } else {
                Date now = new Date();
                String date;
                if (isSameDay(now, this.date)) {
                    date = "今天";
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // Tomorrow is found by moving now forward one day, e.g. at 22:00 on the 5th
                    // this compares against the 6th.
                    calendar.setTimeInMillis(now.getTime() + MILLIS_PER_DAY);
                    if (isSameDay(calendar.getTime(), this.date)) {
                        date = "明天";
                    } else {
                        date = dateFormat.format(this.date);
                    }
                }
                if (longFormat) {
                    // E.g. tomorrow, period 2 and a space separator give "明天 上午(06:00-12:00)".
                    ret = date + sp + this.longPeriodNames[period];
                } else {
                    ret = date + sp + this.shortPeriodNames[period];
                }
            }
            return ret;
        }

        public static boolean isSameDay(Date date1, Date date2) {
            // Both dates are required; a null throws instead of returning false.
            if (date1 == null || date2 == null) {
                throw new IllegalArgumentException("date is null");
            }

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);

            // Compares era, year and day of year in the default time zone, so any two times on the
            // same local day match.
            return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
        }
    }

    /**
     * @param date   any time of the day
     * @param period [0-4]
     * @return midnight of that day plus {@code period} hours, in millis
     */
    public static long periodStartMillis(Date date, int period) {
        // Only 0 to 4 are accepted; anything else throws.
        if (period > MAX_PERIOD || period < 0) {
            throw new IllegalArgumentException("period must between 0 and " + MAX_PERIOD);
        }
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // E.g. period 3 gives that day's midnight plus 3 × 3,600,000 = 10,800,000 ms.
        return calendar.getTime().getTime() + MILLIS_PER_HOUR * period;
    }
}
