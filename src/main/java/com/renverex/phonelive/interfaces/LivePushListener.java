package com.renverex.phonelive.interfaces;

/**
 * 推流状态回调
 */
public interface LivePushListener {

    /**
     * 预览开始
     */
    void onPreviewStart();

    /**
     * 推流开始
     */
    void onPushStart();

    /**
     * 推流失败
     */
    void onPushFailed();
}
