/*
 * Tracks live activities in one static stack shared by all callers, so code can finish one
 * activity or all of them at once. addActivity skips nulls and duplicates. finishActivity removes
 * one entry and finishes it. finishAllActivity finishes each entry and then empties the stack.
 */
package com.renverex.phonelive.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 全局 Activity 栈
 */
public class AppManager {

    private static Stack<Activity> sActivityStack = new Stack<>();
    private static AppManager sInstance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (sInstance == null) {
            synchronized (AppManager.class) {
                if (sInstance == null) {
                    sInstance = new AppManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 入栈
     */
    public void addActivity(Activity activity) {
        // contains uses equals, so the same instance is never pushed twice.
        if (activity != null && !sActivityStack.contains(activity)) {
            sActivityStack.add(activity);
        }
    }

    /**
     * 出栈, 还没结束的一并结束 (因配置变化重建的不结束)
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        sActivityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    /**
     * 结束所有 Activity
     */
    public static void finishAllActivity() {
        // 复制一份再遍历, 结束时 finishActivity 会改动栈
        for (Activity activity : new ArrayList<>(sActivityStack)) {
            // Activities that are already finishing are skipped. The stack is cleared once at the
            // end rather than entry by entry.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivityStack.clear();
    }
}
