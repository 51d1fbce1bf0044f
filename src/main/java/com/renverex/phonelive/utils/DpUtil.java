/*
 * Converts dp to pixels using the app's display density and rounds to the nearest pixel: 10 dp at
 * density 2.75 gives 27.5 + 0.5 = 28. AppContext.sInstance must already be set.
 */
package com.renverex.phonelive.utils;

import com.renverex.phonelive.AppContext;

/**
 * dp 转 px
 */
public class DpUtil {

    public static int dp2px(int dpVal) {
        float scale = AppContext.sInstance.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }
}
