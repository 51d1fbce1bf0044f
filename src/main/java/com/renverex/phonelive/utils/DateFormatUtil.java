/*
 * Converts server timestamps in seconds, and the current time, into fixed-pattern strings with
 * Locale.CHINA in the device's default time zone. It also returns the seconds between two
 * "yyyy-MM-dd HH:mm:ss" strings. String inputs are first checked with StringUtil.isInt and give ""
 * when rejected. times3 outputs exactly the form that calDateDifferent parses.
 */
package com.renverex.phonelive.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化, 服务器时间戳单位为秒
 */
public class DateFormatUtil {

    private static final String PATTERN_SECOND = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, Date date) {
        // Each call creates its own formatter because SimpleDateFormat is not thread-safe and must
        // not be shared between callers.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 当前时间, 用作文件名, 如 "20240501093005123"
     */
    public static String getCurTimeString() {
        return format("yyyyMMddHHmmssSSS", new Date());
    }

    /**
     * 秒级时间戳字符串 -> "yyyy-MM-dd HH:mm", 不是数字时返回空串
     */
    public static String times(String seconds) {
        if (!StringUtil.isInt(seconds)) {
            return "";
        }
        // Multiplying by 1000 gives the milliseconds Date expects, so "60" becomes 60000 ms, one
        // minute after the epoch.
        return format("yyyy-MM-dd HH:mm", new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * 秒级时间戳 -> "yyyy-MM-dd"
     */
    public static String times2(long seconds) {
        return format("yyyy-MM-dd", new Date(seconds * 1000));
    }

    /**
     * 秒级时间戳 -> "yyyy-MM-dd HH:mm:ss", 可交给 calDateDifferent
     */
    public static String times3(long seconds) {
        return format(PATTERN_SECOND, new Date(seconds * 1000));
    }

    /**
     * 秒级时间戳字符串 -> "yyyy-MM-dd  HH:mm" (与发起赛事的时间选择器显示一致), 不是数字时返回空串
     */
    public static String timedate(String seconds) {
        if (!StringUtil.isInt(seconds)) {
            return "";
        }
        return format("yyyy-MM-dd  HH:mm", new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * 日期 -> "yyyy-MM-dd"
     */
    public static String getTimes(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /**
     * 本月, 显示用, 如 "2024年05月"
     */
    public static String getTodayDateTimes2() {
        return format("yyyy年MM月", new Date());
    }

    /**
     * 本月, 请求用, 如 "2024-05"
     */
    public static String getTodayDateTimes3() {
        return format("yyyy-MM", new Date());
    }

    /**
     * 两个 "yyyy-MM-dd HH:mm:ss" 时间相差的秒数 (end - start), 解析失败返回 0
     */
    public static long calDateDifferent(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return 0;
        }
        // This parser is local, so two calls never share parse state.
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_SECOND, Locale.CHINA);
        try {
            // Both values have whole-second precision, so the division is exact. An end 90 seconds
            // after the start gives 90, and an end before the start gives a negative count.
            return (sdf.parse(end).getTime() - sdf.parse(start).getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
