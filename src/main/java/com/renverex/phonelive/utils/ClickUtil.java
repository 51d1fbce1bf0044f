/*
 * Throttles clicks with one static timestamp shared across the app. A click counts only when at
 * least 500 ms have passed since the last click that counted, so clicks at 0, 300 and 600 ms
 * return true, false and true.
 */
package com.renverex.phonelive.utils;

/**
 * 防止重复点击
 */
public class ClickUtil {

    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * 距上一次可点击的点击超过 500ms 才返回 true
     */
    public static boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
