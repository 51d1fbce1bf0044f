package com.renverex.phonelive.interfaces;

/**
 * 跟随 Activity 生命周期的回调, 由 AbsActivity 分发
 */
public interface LifeCycleListener {

    /**
     * Each method mirrors the Activity callback of the same name.
     */
    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
