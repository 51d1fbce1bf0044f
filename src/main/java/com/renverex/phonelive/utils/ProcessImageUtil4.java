/*
 * Image picker that crops to 16:9 by default, outputting 1280 by 720 px.
 */
package com.renverex.phonelive.utils;

import android.support.v4.app.FragmentActivity;

/**
 * 赛事封面：按 16:9 裁剪
 */
public class ProcessImageUtil4 extends ProcessImageUtil {

    public ProcessImageUtil4(FragmentActivity activity) {
        super(activity, true, 16, 9, 1280, 720);
    }
}
