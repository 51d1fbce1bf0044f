/*
 * Shows toUid's contest entries through the grid and paging of AbsUserVideoViewHolder, fetched by
 * getMatchVideoList. Only the data source and its service name are supplied here.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.view.ViewGroup;

import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

/**
 * 用户主页 / 我的 里的"参赛"页: toUid 的参赛作品宫格 (名次、票数), 点开进入 VideoPlayActivity
 */
public class VideoMyMatchHolder extends AbsUserVideoViewHolder {

    public VideoMyMatchHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    protected void loadVideos(String toUid, int p, HttpCallback callback) {
        HttpUtil.getMatchVideoList(toUid, p, callback);
    }

    @Override
    protected String getServiceName() {
        return "getMatchVideoList";
    }
}
