package com.renverex.phonelive.interfaces;

import android.content.Intent;

/**
 * startActivityForResult 的结果回调
 */
public abstract class ActivityResultCallback {

    /**
     * 目标页面返回了 RESULT_OK, intent 是它回传的数据
     */
    public abstract void onSuccess(Intent intent);

    /**
     * 目标页面被取消或没有返回 RESULT_OK
     */
    public void onFailure() {
    }
}
