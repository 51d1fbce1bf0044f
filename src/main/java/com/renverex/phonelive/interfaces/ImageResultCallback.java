package com.renverex.phonelive.interfaces;

import java.io.File;

/**
 * 拍照/选图/裁剪的结果回调
 */
public interface ImageResultCallback {

    /**
     * 打开相机之前
     */
    void beforeCamera();

    /**
     * 得到图片文件
     */
    void onSuccess(File file);

    /**
     * 取消或失败
     */
    void onFailure();
}
