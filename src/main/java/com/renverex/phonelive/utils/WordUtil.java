/*
 * Looks up a string resource through the application-wide AppContext instance.
 */
package com.renverex.phonelive.utils;

import com.renverex.phonelive.AppContext;

/**
 * 获取字符串资源
 */
public class WordUtil {

    public static String getString(int res) {
        return AppContext.sInstance.getResources().getString(res);
    }
}
