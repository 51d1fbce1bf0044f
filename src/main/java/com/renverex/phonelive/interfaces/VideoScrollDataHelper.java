package com.renverex.phonelive.interfaces;

import com.renverex.phonelive.http.HttpCallback;

/**
 * 视频播放页翻页时加载第 p 页 (从 1 开始), 与列表页用同一个接口
 */
public interface VideoScrollDataHelper {

    /**
     * Page p counts from 1; callback receives that page's result.
     */
    void loadData(int p, HttpCallback callback);
}
