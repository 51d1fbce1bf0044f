/*
 * Lazily created, process-wide singleton whose only action is to pass logout on to the JMessage
 * client. getInstance uses double-checked locking, so the first caller creates the instance.
 */
package com.renverex.phonelive.im;

import cn.jpush.im.android.api.JMessageClient;

/**
 * 极光IM (JMessage) 的登录状态
 */
public class ImMessageUtil {

    private static ImMessageUtil sInstance;

    private ImMessageUtil() {
    }

    public static ImMessageUtil getInstance() {
        if (sInstance == null) {
            synchronized (ImMessageUtil.class) {
                if (sInstance == null) {
                    sInstance = new ImMessageUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 登出IM
     */
    public void logout() {
        JMessageClient.logout();
    }
}
