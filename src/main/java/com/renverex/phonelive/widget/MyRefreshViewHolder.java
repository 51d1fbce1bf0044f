/*
 * Sets up the library's normal pull-down header so its four state texts (pull, release,
 * refreshing, loading more) come from the app's string resources through WordUtil.
 */
package com.renverex.phonelive.widget;

import android.content.Context;

import com.renverex.phonelive.R;
import com.renverex.phonelive.utils.WordUtil;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

/**
 * BGARefreshLayout 的下拉刷新/上拉加载样式, 提示文字用本应用的字符串
 */
public class MyRefreshViewHolder extends BGANormalRefreshViewHolder {

    /**
     * @param isLoadingMoreEnabled 是否开启上拉加载更多
     */
    public MyRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        // The library constructor runs first, so the setters below replace whatever texts it sets
        // by default.
        super(context, isLoadingMoreEnabled);
        setPullDownRefreshText(WordUtil.getString(R.string.refresh_pull_down));
        setReleaseRefreshText(WordUtil.getString(R.string.refresh_release));
        setRefreshingText(WordUtil.getString(R.string.refresh_refreshing));
        setLoadingMoreText(WordUtil.getString(R.string.refresh_loading_more));
    }
}
