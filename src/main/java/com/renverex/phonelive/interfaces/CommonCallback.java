/*
 * Generic callback that hands one result value of type T back to the caller.
 */
package com.renverex.phonelive.interfaces;

/**
 * 通用的单值回调
 */
public abstract class CommonCallback<T> {

    public abstract void callback(T bean);
}
