/*
 * Image picker whose no-argument methods return the original image without cropping.
 */
package com.renverex.phonelive.utils;

import android.support.v4.app.FragmentActivity;

/**
 * 执照、授权书、报名材料：用原图，不裁剪
 */
public class ProcessImageUtil5 extends ProcessImageUtil {

    public ProcessImageUtil5(FragmentActivity activity) {
        super(activity, false, 0, 0, 0, 0);
    }
}
