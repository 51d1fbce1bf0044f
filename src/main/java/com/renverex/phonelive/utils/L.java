/*
 * Writes error-level logcat messages under the tag "log" or a given tag. String.valueOf turns a
 * null message into "null" before it reaches Log.e.
 */
package com.renverex.phonelive.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

    private static final String TAG = "log";

    public static void e(String s) {
        e(TAG, s);
    }

    public static void e(String tag, String s) {
        Log.e(tag, String.valueOf(s));
    }
}
