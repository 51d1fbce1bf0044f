/*
 * Shows the videos toUid has collected, using the grid and paging of AbsUserVideoViewHolder with
 * getCollectVideoList as the source.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.view.ViewGroup;

import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

/**
 * 用户主页 / 我的 里的"收藏"页: toUid 收藏的视频宫格, 点开进入 VideoPlayActivity; 不能下拉刷新
 */
public class VideoFavViewHolder extends AbsUserVideoViewHolder {

    public VideoFavViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    public void init() {
        super.init();
        // Pull-to-refresh is switched off after the base setup has run. Pages still arrive through
        // loadVideos.
        setRefreshEnable(false);
    }

    @Override
    protected void loadVideos(String toUid, int p, HttpCallback callback) {
        HttpUtil.getCollectVideoList(toUid, p, callback);
    }

    @Override
    protected String getServiceName() {
        return "getCollectVideoList";
    }
}
