/*
 * Subclasses supply the layout id and init(). The constructor inflates the view without attaching
 * it; addToParent and removeFromParent later manage attachment, and the host reads
 * getLifeCycleListener() to forward lifecycle calls.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renverex.phonelive.interfaces.LifeCycleListener;

/**
 * 页面的一部分: 构造时先处理参数, 再加载 getLayoutId() 的布局, 然后调用 init()
 */
public abstract class AbsViewHolder {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;
    /**
     * 子类按需赋值, 由宿主 Activity 通过 getLifeCycleListener() 注册
     */
    protected LifeCycleListener mLifeCycleListener;

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        // Called before mContext and mParentView are assigned, so overrides may use only args.
        processArguments(args);
        mContext = context;
        mParentView = parentView;
        // With attachToRoot false, parentView only supplies layout params; the view joins it later
        // in addToParent.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        // init() runs inside this constructor, before subclass field initializers and constructor
        // bodies, so anything a subclass sets after super() is not yet set here.
        init();
    }

    /**
     * 处理构造时传入的额外参数, 在 init() 之前调用
     */
    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public abstract void init();

    public View getContentView() {
        return mContentView;
    }

    protected <T extends View> T findViewById(int res) {
        return mContentView.findViewById(res);
    }

    /**
     * 加载数据, 子类按需重写
     */
    public void loadData() {
    }

    public LifeCycleListener getLifeCycleListener() {
        return mLifeCycleListener;
    }

    /**
     * 把内容 View 加到 parentView 里
     */
    public void addToParent() {
        // The getParent() check stops a second call from adding a view that is already attached,
        // which ViewGroup.addView would reject.
        if (mParentView != null && mContentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    /**
     * 把内容 View 从它的父布局里移除
     */
    public void removeFromParent() {
        if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    /**
     * 释放: 从父布局移除, 子类再释放自己的资源
     */
    public void release() {
        removeFromParent();
    }
}
