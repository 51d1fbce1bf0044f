/*
 * Headline video feed in a vertical RefreshView list that shares its loaded videos with the player
 * screen. RefreshView pages through getHeadlineVideo, and after each refresh the adapter's list is
 * stored under mKey. A tap stores a loader for further pages and opens VideoPlayActivity at that
 * index. While registered on EventBus, the holder updates follow state in its rows and adopts the
 * page number the player reached.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.adapter.MainHomeAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.event.FollowEvent;
import com.renverex.phonelive.event.VideoScrollPageEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.LifeCycleAdapter;
import com.renverex.phonelive.interfaces.OnItemClickListener;
import com.renverex.phonelive.interfaces.VideoScrollDataHelper;
import com.renverex.phonelive.utils.VideoStorge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;

/**
 * 首页 "赛头条": 赛事视频分页列表, 点开进 VideoPlayActivity, 播放页和列表用同一份数据 (mKey).
 */
public class MainHomeListViewHolder extends AbsMainViewHolder implements OnItemClickListener<VideoBean> {

    private RefreshView mRefreshView;
    private MainHomeAdapter mAdapter;
    private Drawable[] mLikeAnimDrawables;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    /**
     * Per-instance key that ties this list to the player's data and to VideoScrollPageEvent.
     */
    private String mKey;

    public MainHomeListViewHolder(Context context, ViewGroup parentView, Drawable[] likeAnimDrawables) {
        super(context, parentView);
        mLikeAnimDrawables = likeAnimDrawables;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_list_page;
    }

    @Override
    public void init() {
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        // hashCode keeps the keys of different holders apart, so page events from another list's
        // player are ignored here.
        mKey = "videoHeadline" + hashCode();
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                if (mAdapter == null) {
                    // 构造时 mLikeAnimDrawables 还没赋值, 所以在这里 (第一次加载时) 才建
                    mAdapter = new MainHomeAdapter(mContext, mLikeAnimDrawables);
                    mAdapter.setOnItemClickListener(MainHomeListViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getHeadlineVideo(p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                try {
                    return JSON.parseArray(Arrays.toString(info), VideoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<VideoBean> list) {
                // 播放页从这份列表开始; 存的是 adapter 自己的列表, 加载更多的也在里面, 点后面页的位置也对得上
                VideoStorge.getInstance().put(mKey, mAdapter.getList());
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
        // Uses the same request as the list's own loader, so the player gets further pages of the
        // same feed.
        mVideoScrollDataHelper = new VideoScrollDataHelper() {
            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getHeadlineVideo(p, callback);
            }
        };
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onCreate() {
                // Registration follows the host's onCreate and ends in onDestroy, so events arrive
                // only while the host forwards both calls.
                EventBus.getDefault().register(MainHomeListViewHolder.this);
            }

            @Override
            public void onDestroy() {
                // Pending feed requests are cancelled by service name before unregistering.
                HttpUtil.cancel("getHeadlineVideo");
                EventBus.getDefault().unregister(MainHomeListViewHolder.this);
            }
        };
    }

    /**
     * 第一次显示时加载, 之后靠下拉刷新和加载更多
     */
    @Override
    public void loadData() {
        // isFirstLoadData() turns false after its first call, so later selections of this page
        // don't reload it.
        if (isFirstLoadData()) {
            mRefreshView.initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        if (mAdapter != null) {
            // Before the first load mAdapter is null and the event is dropped; otherwise the
            // adapter gets the uid and the new follow flag.
            mAdapter.updateItem(e.getToUid(), e.getIsAttention());
        }
    }

    /**
     * 播放页翻到了第几页, 列表接着往后加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoScrollPageEvent(VideoScrollPageEvent e) {
        // Only an event whose key equals mKey moves this list's page; an empty key matches
        // nothing.
        if (!TextUtils.isEmpty(mKey) && mKey.equals(e.getKey()) && mRefreshView != null) {
            mRefreshView.setPage(e.getPage());
        }
    }

    @Override
    public void onItemClick(VideoBean bean, int position) {
        // Only the loader is stored here; the list under mKey was stored by the last onRefresh.
        VideoStorge.getInstance().putDataHelper(mKey, mVideoScrollDataHelper);
        // position indexes mAdapter.getList(), which is the list stored under mKey, and the
        // current page is passed along with it.
        VideoPlayActivity.forward(mContext, position, mKey, mRefreshView.getPage());
    }
}
