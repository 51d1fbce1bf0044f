/*
 * Process-wide holder that lets a list screen hand its loaded videos and a page loader to the
 * player screen under a shared string key. A caller puts a list and a VideoScrollDataHelper under
 * one key, and the player reads both back with that key. The maps keep the references handed in,
 * so items added to a stored list later are seen by any reader of that key.
 */
package com.renverex.phonelive.utils;

import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.interfaces.VideoScrollDataHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频列表的内存存储: 列表页按 key 存入列表和翻页用的 VideoScrollDataHelper, 播放页按同一个 key 取出
 */
public class VideoStorge {

    private static VideoStorge sInstance;
    private Map<String, List<VideoBean>> mMap;
    private Map<String, VideoScrollDataHelper> mHelperMap;

    private VideoStorge() {
        mMap = new HashMap<>();
        mHelperMap = new HashMap<>();
    }

    public static VideoStorge getInstance() {
        if (sInstance == null) {
            synchronized (VideoStorge.class) {
                if (sInstance == null) {
                    sInstance = new VideoStorge();
                }
            }
        }
        return sInstance;
    }

    public void put(String key, List<VideoBean> list) {
        mMap.put(key, list);
    }

    public List<VideoBean> get(String key) {
        return mMap.get(key);
    }

    public void putDataHelper(String key, VideoScrollDataHelper helper) {
        mHelperMap.put(key, helper);
    }

    public VideoScrollDataHelper getDataHelper(String key) {
        return mHelperMap.get(key);
    }
}
