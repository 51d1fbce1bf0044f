/*
 * Writes messages at error level under one fixed tag. String.valueOf turns a null message into
 * text before it reaches Log.e.
 */
package com.renverex.phonelive.logger;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
