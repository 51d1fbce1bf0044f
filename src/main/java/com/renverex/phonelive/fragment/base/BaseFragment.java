/*
 * Base fragment that keeps its inflated root view when the view is recreated. It runs initView at
 * most once and initData at most once per instance. onViewCreated and setUserVisibleHint both lead
 * to loadDataOnce, so whichever of them first finds a created view while the fragment is meant to
 * load triggers the data load.
 */
package com.renverex.phonelive.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.VideoViewManager;

/**
 * Fragment 基类: 布局创建后调用一次 initView(); initData() 只调用一次,
 * 懒加载 (isLazyLoad() 为 true) 时等到第一次对用户可见才调用
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    private boolean mViewInitialized;
    private boolean mDataLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated view reuses the first root. It must be detached from its old parent first,
        // or adding it to the new container throws.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutResId(), container, false);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            // 复用之前的布局, 先从旧的父布局取下
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mViewInitialized) {
            mViewInitialized = true;
            initView();
        }
        // Covers a visibility hint that arrived before the view existed. In a ViewPager with
        // isLazyLoad true, setUserVisibleHint(true) is ignored at that point, and this check loads
        // the data instead.
        if (!isLazyLoad() || getUserVisibleHint()) {
            loadDataOnce();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mViewInitialized) {
            loadDataOnce();
        }
    }

    private void loadDataOnce() {
        if (!mDataLoaded) {
            mDataLoaded = true;
            initData();
        }
    }

    protected abstract int getLayoutResId();

    /**
     * true: 第一次对用户可见时才调用 initData()
     */
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * 初始化控件, 布局创建后调用一次
     */
    protected void initView() {
    }

    /**
     * 加载数据, 只调用一次
     */
    protected void initData() {
    }

    /**
     * Valid only after onCreateView has set mRootView.
     */
    protected <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 列表里的播放器由它管理, 同一时间只播一个
     */
    protected VideoViewManager getVideoViewManager() {
        return VideoViewManager.instance();
    }
}
