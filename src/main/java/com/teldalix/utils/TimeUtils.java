/*
 * Converts between epoch milliseconds and text, with patterns read and written in the Chinese
 * locale, and formats durations and "time ago" notes. parseTime is the shared reader behind
 * getTimeElapse and getTimeElapse1. It returns -1 for anything it cannot read, and both methods
 * treat that as "unreadable". Parse failures surface as the json-simple ParseException, not
 * java.text.ParseException.
 */
package com.teldalix.utils;

import org.json.simple.parser.ParseException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换工具类
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Parses a date text with the given pattern into epoch milliseconds. Numeric fields need no
     * zero padding ("2020-5-9" reads as "2020-05-09"). A text that does not match throws.
     */
    public static long stringToLong(String time, String format) throws ParseException {
        // A null text is refused with the same exception type as a failed parse, so callers have
        // one case to catch.
        if (time == null) {
            throw new ParseException(ParseException.ERROR_UNEXPECTED_EXCEPTION);
        }
        try {
            // A fresh SimpleDateFormat is made on each call, because an instance keeps mutable
            // parse state and may not be shared between threads.
            return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
        } catch (java.text.ParseException e) {
            // Keeps the offset where parsing failed and passes the original text as the unexpected
            // object.
            throw new ParseException(e.getErrorOffset(), ParseException.ERROR_UNEXPECTED_EXCEPTION, time);
        }
    }

    public static String longToString(long time, String format) {
        return dateToString(new Date(time), format);
    }

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * A count-down: "1天01:01:01" for 90061000 ms, "01:01:01" when less than a day is left.
     */
    public static String getTimes(long millis) {
        return FormatUtil.getDownTime(millis);
    }

    /** Seconds as a player time: "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String getTime(long seconds) {
        // Negative input shows as "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 s gives h=1, m=2, s=5, shown as "01:02:05"; 125 s gives h=0 and so the
        // short form "02:05".
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Milliseconds as a player time, see getTime. */
    public static String formatMs(long ms) {
        // Truncates to whole seconds: 59999 ms shows as "00:59".
        return getTime(ms / 1000);
    }

    /**
     * How long ago a time was ("yyyy-MM-dd HH:mm:ss", or a Unix timestamp in seconds or
     * milliseconds): "刚刚" (under a minute), "N分钟前", "N小时前", "N天前" (under 30 days), else the
     * date "yyyy-MM-dd". A text that is no such time is returned as it is.
     */
    public static String getTimeElapse(String time) {
        long then = parseTime(time);
        if (then < 0) {
            return time == null ? "" : time;
        }
        // A time in the future gives a negative diff and so reads as "刚刚".
        long diff = System.currentTimeMillis() - then;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Each unit truncates: a diff of 150000 ms is 2 whole minutes, "2分钟前".
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return longToString(then, "yyyy-MM-dd");
    }

    /**
     * The update note of an organisation: getTimeElapse followed by "更新" ("3天前更新"), or "" when
     * the time cannot be read.
     */
    public static String getTimeElapse1(String time) {
        if (parseTime(time) < 0) {
            return "";
        }
        return getTimeElapse(time) + "更新";
    }

    private static long parseTime(String time) {
        if (time == null) {
            return -1;
        }
        String t = time.trim();
        // Nine to thirteen digits are taken as a Unix timestamp; values below 100000000000 are
        // seconds and are scaled to ms. Example: "1600000000" becomes 1600000000000, while a
        // 13-digit value is used as it is.
        if (t.matches("\\d{9,13}")) {
            long v = Long.parseLong(t);
            return v < 100000000000L ? v * 1000 : v;
        }
        try {
            // Any other text must match the full date-time pattern, or the result is -1.
            return stringToLong(t, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            return -1;
        }
    }
}
