/*
 * Date and time helpers: calendar arithmetic that returns new Date objects, pattern-based
 * formatting with a shared cache of formatters, parsing against a list of patterns, and labels
 * that turn a timestamp into today, yesterday or a date. Everything is static and the constructor
 * is private. Any thread can call the formatting methods, because each cached SimpleDateFormat is
 * used only while locked. Calendar work and the relative labels follow the device's default time
 * zone.
 */
package com.zenlalio.android.gamecenter.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenlalio.android.gamecenter.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p/>
 * 功能:时间格式化
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {
    /**
     * milliseconds in a second
     */
    public static final long MILLIS_PER_SECOND = 1000;
    /**
     * milliseconds in a minute
     */
    public static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    /**
     * milliseconds in an hour
     */
    public static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    /**
     * milliseconds in a day
     */
    public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    public static final String ISO_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * In SimpleDateFormat, ZZ writes a numeric offset such as +0800.
     */
    public static final String ISO_DATE_TIME_ZONE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZZ";

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    public static final String DATE_ZONE_PATTERN = "yyyy-MM-ddZZ";

    public static final String ISO_TIME_PATTERN = "'T'HH:mm:ss";

    public static final String ISO_TIME_ZONE_PATTERN = "'T'HH:mm:ssZZ";

    public static final String TIME_PATTERN = "HH:mm:ss";

    public static final String TIME_ZONE_PATTERN = "HH:mm:ssZZ";

    public static final String RFC822_PATTERN = "EEE, dd MMM yyyy HH:mm:ss Z";

    private static final int ONE_SECOND = 1000;

    private static final int ONE_MINUTE = 60000;

    private static final int ONE_HOUR = 3600000;

    private static final int ONE_DAY = 86400000;

    /**
     * Formatters are cached per pattern, or per pattern plus locale. SimpleDateFormat is not
     * thread-safe, so each use of a cached instance is synchronized on that instance.
     */
    private static ConcurrentHashMap<String, SimpleDateFormat> formatterCache = new ConcurrentHashMap<String, SimpleDateFormat>();

    /**
     * Private so the class cannot be instantiated. Every member is static.
     */
    private DateUtils() {
    }

    /**
     * <p>
     * 功能:
     * <p>
     * 1.判断传入时间是否同一天
     * <p>
     * 2.判断传入日历对象是否同一天
     */
    /**
     * Are 2 dates on the same day
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // Both dates are placed in default time zone calendars, so "same day" means the same local
        // day.
        if ((date1 == null) || (date2 == null)) {
            throw new IllegalArgumentException("The date must not be null");
        } else {
            Calendar date1Cal = Calendar.getInstance();
            date1Cal.setTime(date1);
            Calendar date2Cal = Calendar.getInstance();
            date2Cal.setTime(date2);
            return isSameDay(date1Cal, date2Cal);
        }
    }

    /**
     * Are 2 calendar on the same day
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if ((cal1 != null) && (cal2 != null)) {
            // Era, year and day of year must all match. Day 365 of one year and day 1 of the next
            // differ in YEAR even when only minutes apart.
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                    && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        } else {
            throw new IllegalArgumentException("The date must not be null");
        }
    }

    /**
     * 增加年份
     */
    public static Date addYears(final Date date, final int amount) {
        return addField(date, Calendar.YEAR, amount);
    }

    /**
     * 增加月数
     */
    public static Date addMonths(final Date date, final int amount) {
        return addField(date, Calendar.MONTH, amount);
    }

    /**
     * 增加星期数
     */
    public static Date addWeeks(final Date date, final int amount) {
        // Each week unit moves the date by seven days.
        return addField(date, Calendar.WEEK_OF_YEAR, amount);
    }

    /**
     * 增加天数
     */
    public static Date addDays(final Date date, final int amount) {
        // Calendar.add carries into larger fields: one day after a month's last day is the first
        // of the next month.
        return addField(date, Calendar.DAY_OF_MONTH, amount);
    }

    /**
     * 增加小时数
     */
    public static Date addHours(final Date date, final int amount) {
        return addField(date, Calendar.HOUR_OF_DAY, amount);
    }

    /**
     * 增加分钟数
     */
    public static Date addMinutes(final Date date, final int amount) {
        return addField(date, Calendar.MINUTE, amount);
    }

    /**
     * 增加秒数
     */
    public static Date addSeconds(final Date date, final int amount) {
        return addField(date, Calendar.SECOND, amount);
    }

    /**
     * 增加毫秒数
     */
    public static Date addMilliseconds(final Date date, final int amount) {
        return addField(date, Calendar.MILLISECOND, amount);
    }

    /**
     * 在日期中增加一个字段
     */
    public static Date addField(final Date date, final int calendarField, final int amount) {
        // Every add method goes through here, so each rejects a null date with
        // IllegalArgumentException.
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Month and year adds clamp the day when needed: the 31st plus one month into a 30-day
        // month gives the 30th. The input Date is not changed.
        c.add(calendarField, amount);
        return c.getTime();
    }

    /**
     * 格式化时间
     */
    public static String formatDate(long timeStamp, String datePattern) {
        return formatDate(new Date(timeStamp), datePattern, null);
    }

    /**
     * 格式化时间
     */
    public static String formatDate(final Date date, final String datePattern) {
        return formatDate(date, datePattern, null);
    }

    /**
     * 格式化时间
     */
    public static String formatDate(final Date date, final String datePattern, Locale locale) {
        if (date == null) {
            // A null date formats as "" rather than throwing.
            return "";
        }
        SimpleDateFormat formatter;
        if (locale == null) {
            // The cache key is the pattern alone without a locale, and pattern plus
            // locale.toString() with one, such as "yyyy-MM-dd" + "en_US". Two threads can both
            // miss and both put. The last put wins, and both formatters still work.
            formatter = formatterCache.get(datePattern);
            if (formatter == null) {
                formatter = new SimpleDateFormat(datePattern);
                formatterCache.put(datePattern, formatter);
            }
        } else {
            formatter = formatterCache.get(datePattern + locale);
            if (formatter == null) {
                formatter = new SimpleDateFormat(datePattern, locale);
                formatterCache.put(datePattern + locale, formatter);
            }
        }
        // SimpleDateFormat keeps mutable state, so each format call holds the instance's lock.
        synchronized (formatter) {
            return formatter.format(date);
        }
    }

    /**
     * 转化时间数据
     *
     * @throws ParseException
     */
    public static Date parseDate(final String target, final String[] parsePatterns)
            throws ParseException {
        if (target == null || parsePatterns == null) {
            throw new IllegalArgumentException("Date and Patterns must not be null");
        }
        SimpleDateFormat parser = null;
        // One parser and one position are reused. applyPattern switches patterns, and the index is
        // reset to 0 before each try.
        ParsePosition pos = new ParsePosition(0);
        for (int i = 0; i < parsePatterns.length; i++) {
            if (i == 0) {
                parser = new SimpleDateFormat(parsePatterns[0]);
            } else {
                parser.applyPattern(parsePatterns[i]);
            }
            pos.setIndex(0);
            Date date = parser.parse(target, pos);
            // A pattern counts only if it consumes the whole string. A date-only string fails
            // DATE_TIME_PATTERN (parse returns null) and then matches DATE_PATTERN. The parser is
            // lenient by default, so out-of-range fields roll over instead of failing.
            if (date != null && pos.getIndex() == target.length()) {
                return date;
            }
        }
        // Reached when every pattern fails or the array is empty.
        throw new ParseException("Unable to parse the date: " + target, -1);
    }

    public static String formatRelativeDate(Context context, String timeStampString) {
        long timeInteval;
        long timeStamp;
        long currentTime;
        try {
            // A null or non-numeric timestamp string ends in the catch and gives the from_future
            // string.
            timeStamp = Long.parseLong(timeStampString);
            currentTime = System.currentTimeMillis();
            // Local time modulo one day is the time since local midnight, so the today/yesterday
            // boundary follows the default time zone.
            timeInteval = (currentTime + TimeZone.getDefault().getOffset(currentTime)) % MILLIS_PER_DAY;
        } catch (Exception e) {
            return context.getResources().getString(R.string.from_future);
        }
        // After this subtraction the value is the last local midnight minus the timestamp. With
        // midnight M, a stamp at M+3h gives a negative value ("today"), M-5h gives 5h
        // ("yesterday"), and M-30h gives the formatted date. Stamps in the future also land in
        // "today".
        timeInteval = currentTime - timeInteval - timeStamp;
        // Timestamps after the last local midnight give "today", those within the previous 24 h give
        // "yesterday", and older ones give the yyyy-MM-dd date.
        if (timeInteval < 0) {
            return context.getResources().getString(R.string.today);
        } else if (timeInteval < MILLIS_PER_DAY) {
            return context.getResources().getString(R.string.yesterday);
        } else {
            return formatDate(timeStamp, DATE_PATTERN);
        }
    }

    /**
     * 得到时间戳
     */
    public static String getDateStamp() {
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        sb.append(calendar.get(Calendar.YEAR));
        // MONTH is zero-based and none of the parts is padded. Month index 10 and day 3 append
        // "103" after the year.
        sb.append(calendar.get(Calendar.MONTH));
        sb.append(calendar.get(Calendar.DATE));
        return sb.toString();
    }

    public static String formatSlashDate(long timeStamp) {
        String slashDate = "yyyy/MM/dd";
        // Builds a new formatter per call and uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(slashDate);
        return sdf.format(new Date(timeStamp));
    }

    public static String stripExtension(String str) {
        // Keeps the text before the first dot: "a.b.c" gives "a" and ".abc" gives "". A string of
        // only dots splits to an empty array and is returned unchanged.
        String[] str1 = str.split("\\.");
        if (str1 != null && str1.length > 0) {
            str = str1[0];
        }
        return str;
    }
}
