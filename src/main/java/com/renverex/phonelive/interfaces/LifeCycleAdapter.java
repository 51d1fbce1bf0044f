/*
 * Implements each LifeCycleListener method as a no-op, so a subclass overrides only the events it
 * needs.
 */
package com.renverex.phonelive.interfaces;

/**
 * LifeCycleListener 的空实现, 只重写需要的回调
 */
public class LifeCycleAdapter implements LifeCycleListener {

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
