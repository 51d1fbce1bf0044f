package com.renverex.phonelive.views;

import android.content.Context;
import android.view.ViewGroup;

import com.renverex.phonelive.interfaces.LifeCycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面 (及其它 ViewPager) 里的一页
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    private boolean mFirstLoadData = true;

    public AbsMainViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    /**
     * 第一次调用返回 true, 之后都返回 false
     */
    protected boolean isFirstLoadData() {
        // Not synchronized; it is meant to be called from the UI thread only.
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    /**
     * 这一页要跟随 Activity 生命周期的监听, 默认只有自己的 mLifeCycleListener
     */
    public List<LifeCycleListener> getLifeCycleListenerList() {
        // A new list is built on every call, so overriding pages can call super and add their own
        // listeners to it.
        List<LifeCycleListener> list = new ArrayList<>();
        if (mLifeCycleListener != null) {
            list.add(mLifeCycleListener);
        }
        return list;
    }

    /**
     * 返回键: 页面里能后退一步 (如网页) 时后退并返回 true; 默认没有可后退的, 返回 false
     */
    public boolean canGoBack() {
        // Returning true means the back press was used up here.
        return false;
    }

    /**
     * 用户换了头像, 显示用户信息的页面重写
     */
    public void changeAvatar(String avatar) {
    }

    /**
     * 用户改了昵称, 显示用户信息的页面重写
     */
    public void changeNickname(String nickname) {
    }
}
