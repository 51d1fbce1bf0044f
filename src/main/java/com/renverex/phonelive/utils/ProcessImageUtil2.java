/*
 * Image picker that crops to an 8:5 card shape by default, outputting 856 by 540 px.
 */
package com.renverex.phonelive.utils;

import android.support.v4.app.FragmentActivity;

/**
 * 证件、银行卡照片：按卡片的 8:5 裁剪
 */
public class ProcessImageUtil2 extends ProcessImageUtil {

    public ProcessImageUtil2(FragmentActivity activity) {
        super(activity, true, 8, 5, 856, 540);
    }
}
