/*
 * Lists toUid's own videos through the paging in AbsUserVideoViewHolder, fetched by
 * getHomeVideoList. It subscribes to the EventBus in init(). A VideoDeleteEvent for any video
 * currently in mVideoList then reloads the first page and reports one deletion to the host's
 * ActionListener. Unsubscribing happens in both onPageDestroy() and release(), and the
 * isRegistered check makes whichever runs second do nothing.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.view.ViewGroup;

import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.event.VideoDeleteEvent;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户主页 / 我的 里的"作品"页: toUid 的作品宫格, 点开进入 VideoPlayActivity 从同一列表往下翻.
 * 作品被删 (VideoDeleteEvent) 时重新加载, 并通过 ActionListener 告诉宿主删了几个.
 */
public class VideoHomeViewHolder extends AbsUserVideoViewHolder {

    private ActionListener mActionListener;

    public VideoHomeViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    public void init() {
        super.init();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadVideos(String toUid, int p, HttpCallback callback) {
        HttpUtil.getHomeVideoList(toUid, p, callback);
    }

    @Override
    protected String getServiceName() {
        return "getHomeVideoList";
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        unregister();
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * 列表里的作品被删了: 重新加载, 并告诉宿主作品数少 1
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDeleteEvent(VideoDeleteEvent e) {
        String videoId = e.getVideoId();
        if (videoId == null) {
            return;
        }
        // Deletions of videos not shown here are ignored. A match ends the loop, so one event
        // triggers at most one reload and reports exactly 1.
        for (VideoBean bean : mVideoList) {
            if (videoId.equals(bean.getId())) {
                mRefreshView.initData();
                if (mActionListener != null) {
                    mActionListener.onVideoDelete(1);
                }
                return;
            }
        }
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void release() {
        super.release();
        // Cancels any list request still in flight under the same name that getServiceName()
        // returns.
        HttpUtil.cancel(getServiceName());
        unregister();
        // Dropped so that no deletion count reaches a host after release.
        mActionListener = null;
    }

    public interface ActionListener {
        /**
         * 删除了 deleteCount 个作品
         */
        void onVideoDelete(int deleteCount);
    }
}
