/*
 * Formats counts with a ten-thousand unit, cent amounts as yuan and floats with two decimals, and
 * checks whether a string is a plain integer.
 */
package com.renverex.phonelive.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 数字和字符串格式化
 */
public class StringUtil {

    private static final Pattern INT_PATTERN = Pattern.compile("^-?\\d+$");

    /**
     * 万以下原样显示, 万以上保留一位小数加"w", 如 12345 -> "1.2w"
     */
    public static String toWan(long num) {
        // Any value below 10000, negatives included, is printed unchanged.
        if (num < 10000) {
            return String.valueOf(num);
        }
        DecimalFormat format = new DecimalFormat("#.#");
        // DOWN truncates rather than rounds: 19999 becomes 1.9999 and is shown as "1.9w". 10000 is
        // shown as "1w" because # drops the trailing zero.
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(num / 10000d) + "w";
    }

    /**
     * 万以下原样显示, 万以上保留两位小数加"万", 如 12345 -> "1.23万"
     */
    public static String toWan3(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        DecimalFormat format = new DecimalFormat("#.##");
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(num / 10000d) + "万";
    }

    /**
     * 分转元, 两位小数, 如 1234 -> "12.34"
     */
    public static String toYuan(float cent) {
        return format2(cent / 100f);
    }

    /**
     * 保留两位小数, 如 3.5 -> "3.50"
     */
    public static String format2(float value) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * 是否是整数字符串
     */
    public static boolean isInt(String str) {
        // Accepts an optional minus sign followed only by digits: "-12" passes, while "+12", "1.0"
        // and "" fail. The length isn't limited.
        return str != null && INT_PATTERN.matcher(str).matches();
    }
}
