/*
 * Keeps lists of LiveBean per key in one process-wide map, created on first use. put replaces any
 * list already stored under the same key, and get returns null for an unknown key.
 */
package com.renverex.phonelive.utils;

import com.renverex.phonelive.bean.LiveBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播列表的内存存储: 按 key 存入列表, 直播间按同一个 key 取出切换房间
 */
public class LiveStorge {

    private static LiveStorge sInstance;
    /**
     * Stores references, not copies, so later changes to a list are visible to whoever gets it.
     */
    private Map<String, List<LiveBean>> mMap;

    private LiveStorge() {
        mMap = new HashMap<>();
    }

    public static LiveStorge getInstance() {
        if (sInstance == null) {
            synchronized (LiveStorge.class) {
                if (sInstance == null) {
                    sInstance = new LiveStorge();
                }
            }
        }
        return sInstance;
    }

    public void put(String key, List<LiveBean> list) {
        mMap.put(key, list);
    }

    public List<LiveBean> get(String key) {
        return mMap.get(key);
    }
}
