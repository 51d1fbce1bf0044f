/*
 * Keeps only an on/off flag for push, inside a lazily created singleton. init and logout each flip
 * the flag once and log the change. A repeated call in the same state returns at once and logs
 * nothing.
 */
package com.renverex.phonelive.im;

import android.content.Context;

import com.renverex.phonelive.utils.L;

/**
 * 极光推送。推送SDK不在构建里，这里只保留推送的开关状态
 */
public class ImPushUtil {

    private static final String TAG = "极光推送";
    private static ImPushUtil sInstance;
    /**
     * True from init until the next logout. Both methods check it first, so each change of state
     * is logged once.
     */
    private boolean mInit;

    private ImPushUtil() {
    }

    public static ImPushUtil getInstance() {
        if (sInstance == null) {
            synchronized (ImPushUtil.class) {
                if (sInstance == null) {
                    sInstance = new ImPushUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 开启推送，已开启时不再重复
     */
    public void init(Context context) {
        if (mInit) {
            return;
        }
        mInit = true;
        L.e(TAG, "推送已开启");
    }

    /**
     * 登出时停止推送，下次 init 重新开启
     */
    public void logout() {
        if (!mInit) {
            return;
        }
        mInit = false;
        L.e(TAG, "推送已停止");
    }
}
