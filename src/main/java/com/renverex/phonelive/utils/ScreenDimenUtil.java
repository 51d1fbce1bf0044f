/*
 * Lazily created singleton that keeps no state of its own and reads the screen height in pixels
 * from the application's display metrics on every call.
 */
package com.renverex.phonelive.utils;

import com.renverex.phonelive.AppContext;

/**
 * 屏幕尺寸
 */
public class ScreenDimenUtil {

    private static ScreenDimenUtil sInstance;

    private ScreenDimenUtil() {
    }

    public static ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            synchronized (ScreenDimenUtil.class) {
                if (sInstance == null) {
                    sInstance = new ScreenDimenUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 屏幕高度 px
     */
    public int getScreenHeight() {
        return AppContext.sInstance.getResources().getDisplayMetrics().heightPixels;
    }
}
