package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.adapter.VideoMatchAdapter;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.ItemDecoration;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.event.VideoDeleteEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.LifeCycleAdapter;
import com.renverex.phonelive.interfaces.VideoScrollDataHelper;
import com.renverex.phonelive.utils.VideoStorge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户主页 / 我的 里的"作品"页: toUid 的作品宫格, 点开进入 VideoPlayActivity 从同一列表往下翻.
 * 作品被删 (VideoDeleteEvent) 时重新加载, 并通过 ActionListener 告诉宿主删了几个.
 */
public class VideoHomeViewHolder extends AbsViewHolder {

    private RefreshView mRefreshView;
    private VideoMatchAdapter mAdapter;
    private String mToUid;
    private String mKey;
    /**
     * 已加载的全部作品 (各页按顺序), 以 mKey 存在 VideoStorge 里给播放页
     */
    private List<VideoBean> mVideoList;
    private int mLoadPage;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    private ActionListener mActionListener;

    public VideoHomeViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    protected void processArguments(Object... args) {
        mToUid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_home;
    }

    @Override
    public void init() {
        mKey = "videoUser_" + hashCode();
        mVideoList = new ArrayList<>();
        VideoStorge.getInstance().put(mKey, mVideoList);
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0x00000000, 2, 2);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new RefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new VideoMatchAdapter(mContext, false);
                    mAdapter.setOnItemClickListener((bean, position) -> {
                        VideoStorge.getInstance().put(mKey, mVideoList);
                        VideoStorge.getInstance().putDataHelper(mKey, mVideoScrollDataHelper);
                        VideoPlayActivity.forward(mContext, position, mKey, mRefreshView.getPage());
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                mLoadPage = p;
                HttpUtil.getHomeVideoList(mToUid, p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                List<VideoBean> list = null;
                try {
                    list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 第 1 页替换, 之后的页接在后面, 和宫格里的顺序一致
                if (mLoadPage == 1) {
                    mVideoList.clear();
                }
                if (list != null) {
                    mVideoList.addAll(list);
                }
                return list;
            }

            @Override
            public void onRefresh(List<VideoBean> list) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }

            @Override
            public void getData(Data data) {

            }
        });
        mVideoScrollDataHelper = (p, callback) -> HttpUtil.getHomeVideoList(mToUid, p, callback);
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                HttpUtil.cancel("getHomeVideoList");
                unregister();
            }
        };
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    public void setRefreshEnable(boolean refreshEnable) {
        if (mRefreshView != null) {
            mRefreshView.setRefreshEnable(refreshEnable);
        }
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
        HttpUtil.cancel("getHomeVideoList");
        unregister();
        mActionListener = null;
    }

    public interface ActionListener {
        /**
         * 删除了 deleteCount 个作品
         */
        void onVideoDelete(int deleteCount);
    }
}
