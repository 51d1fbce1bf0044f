/*
 * Wraps one private SharedPreferences file, opened from the application context when the singleton
 * is first created, for strings, booleans and fastjson-serialized objects. Every write goes
 * through apply, which updates memory at once and writes to disk in the background. The batch
 * methods put all their changes into one editor and apply it once.
 */
package com.renverex.phonelive.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.AppContext;

import java.util.Map;

/**
 * SharedPreferences 存储, 整个 app 共用一个文件
 */
public class SpUtil {

    private static final String SP_NAME = "SharedPreferences";
    private static SpUtil sInstance;
    private SharedPreferences mSharedPreferences;

    private SpUtil() {
        mSharedPreferences = AppContext.sInstance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 保存一个字符串
     */
    public void setStringValue(String key, String value) {
        // apply updates the in-memory values at once, so a getStringValue right after this call
        // already sees the new value.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * 获取一个字符串, 没有时返回 null
     */
    public String getStringValue(String key) {
        return mSharedPreferences.getString(key, null);
    }

    /**
     * 保存多个字符串
     */
    public void setMultiStringValue(Map<String, String> pairs) {
        if (pairs == null || pairs.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // A null value passed to putString removes that key instead of storing anything.
        for (Map.Entry<String, String> e : pairs.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    /**
     * 获取多个字符串, 按 key 的顺序返回, 没有的为 null
     */
    public String[] getMultiStringValue(String... keys) {
        // The result has one slot per key, in the same order, and no keys gives an empty array.
        int length = keys.length;
        String[] result = new String[length];
        for (int i = 0; i < length; i++) {
            result[i] = mSharedPreferences.getString(keys[i], null);
        }
        return result;
    }

    /**
     * 保存一个布尔值
     */
    public void setBooleanValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 获取一个布尔值, 默认 false
     */
    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * 获取一个布尔值, 默认 true (用于默认打开的开关)
     */
    public boolean getBooleanTValue(String key) {
        return mSharedPreferences.getBoolean(key, true);
    }

    /**
     * 以 json 保存一个对象, null 时删除该 key
     */
    public void setObject(String key, Object obj) {
        if (obj == null) {
            removeValue(key);
            return;
        }
        // The object is stored as a JSON string under the same key, so getStringValue on that key
        // returns the raw JSON.
        setStringValue(key, JSON.toJSONString(obj));
    }

    /**
     * 读取 setObject 保存的对象, 没有或解析失败时返回 null
     */
    public Object getObject(String key, Class<?> clazz) {
        String json = getStringValue(key);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // The parsed value has type clazz but is returned as Object, so callers cast it; any
            // parse error is printed and becomes null.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除字段
     */
    public void removeValue(String... keys) {
        // All removals share one editor and are applied together; with no keys, an empty edit is
        // applied.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * 清空全部数据
     */
    public void clear() {
        // This removes every key in the shared file, including keys written by other parts of the
        // app.
        mSharedPreferences.edit().clear().apply();
    }
}
