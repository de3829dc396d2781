/*
 * Formats dates and epoch milliseconds as text in three fixed patterns and parses the full pattern
 * back; every conversion builds a fresh SimpleDateFormat with Locale.CHINA and the device's
 * default time zone.
 */
package com.zenvobex.nx.commonlibrary.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String DATE = "yyyy-MM-dd";
    private static final String NO_SEC = "yyyy-MM-dd HH:mm";
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
     * between callers.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getTime(Date date) {
        return format(DATE, date);
    }

    public static String getTime(long millis) {
        return format(DATE, new Date(millis));
    }

    public static String getDateToString(long millis) {
        return format(DATE, new Date(millis));
    }

    public static String getTimeNoSec(Date date) {
        return format(NO_SEC, date);
    }

    public static String getTimeFull(Date date) {
        return format(FULL, date);
    }

    /** The date of a "yyyy-MM-dd HH:mm:ss" text, or null for an empty or other one. */
    public static Date getDateFull(String time) {
        // isNull turns a null argument into "", which the parse rejects by returning null instead
        // of throwing; any text after a full match is ignored.
        return new SimpleDateFormat(FULL, Locale.CHINA).parse(StringUtil.isNull(time), new ParsePosition(0));
    }

    public static String stringToDateNoSS(long millis) {
        return format(NO_SEC, new Date(millis));
    }

    public static String getMin(long millis) {
        // Gives only the two-digit minute, so a time of 14:05 yields "05".
        return format("mm", new Date(millis));
    }

    public static int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
