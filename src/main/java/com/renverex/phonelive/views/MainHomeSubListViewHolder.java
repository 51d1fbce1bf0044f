/*
 * Shows followed users' videos as a paged list with pull-to-refresh and opens the full-screen
 * player at a tapped item. The RefreshView pages through getAttentUserVideo, parses each page, and
 * on refresh stores the adapter's list in VideoStorge under a per-instance key. A tap registers a
 * paging helper under the same key and passes the position and current page to VideoPlayActivity.
 * EventBus registration follows the onCreate and onDestroy lifecycle calls; follow events update
 * the adapter, and page events carrying this key move the list's page so later loads carry on from
 * there.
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
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.VideoStorge;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeSubListViewHolder extends AbsMainViewHolder implements OnItemClickListener<VideoBean> {
    private RefreshView mRefreshView;
    private MainHomeAdapter mAdapter;
    private Drawable[] mLikeAnimDrawables;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    private String mKey;
    /**
     * Guards loadData so the initial load runs once per instance.
     */
    private boolean isFirstLoad = true;

    public MainHomeSubListViewHolder(Context context, ViewGroup parentView, Drawable[] likeAnimDrawables) {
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
        // hashCode keeps each instance's stored list and helper apart from any other list.
        mKey = "videoHome" + hashCode();
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                // The adapter is created on the first request and reused, with this class as its
                // item click listener.
                if (mAdapter == null) {
                    mAdapter = new MainHomeAdapter(mContext, mLikeAnimDrawables);
                    mAdapter.setOnItemClickListener(MainHomeSubListViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getAttentUserVideo(p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                List<VideoBean> list = null;
                try {
                    list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            public void onRefresh(List<VideoBean> list) {
                // The adapter's own list is stored: later pages are added to it, so a position
                // tapped on any page is found in the player.
                VideoStorge.getInstance().put(mKey, mAdapter.getList());
            }

            @Override
            public void onLoadDataCompleted(int count) {

            }

            @Override
            public void onNoData(boolean isNoData) {

            }

            @Override
            public void getData(Data data) {

            }
        });
        // Registering in onCreate and unregistering in onDestroy pairs the two calls; onDestroy
        // also cancels any pending follow-video request by its tag.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onCreate() {
                L.e("main----MainListProfitViewHolder-------LifeCycle---->onCreate");
                EventBus.getDefault().register(MainHomeSubListViewHolder.this);
            }

            @Override
            public void onDestroy() {
                L.e("main----MainListProfitViewHolder-------LifeCycle---->onDestroy");
                HttpUtil.cancel("getAttentUserVideo");
                EventBus.getDefault().unregister(MainHomeSubListViewHolder.this);
            }
        };
        // Given to the player so it can fetch further pages from the same endpoint, using the page
        // number it passes.
        mVideoScrollDataHelper = new VideoScrollDataHelper() {
            @Override
            public void loadData(int page, HttpCallback callback) {
                HttpUtil.getAttentUserVideo(page, callback);
            }
        };
    }

    @Override
    public void loadData() {
        // Later calls do nothing; new data after this comes from the RefreshView's own refresh and
        // paging.
        if (mRefreshView != null && isFirstLoad) {
            mRefreshView.initData();
            isFirstLoad = false;
        }
    }
    /**
     * Updates the follow state of the listed items for that user id.
     */
    public void onFollowEvent(String toUid, int isAttent) {
        if (mAdapter != null) {
            mAdapter.updateItem(toUid, isAttent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        onFollowEvent(e.getToUid(), e.getIsAttention());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoScrollPageEvent(VideoScrollPageEvent e) {
        // Only events carrying this list's key move its page, so other lists' players do not
        // affect it.
        if (!TextUtils.isEmpty(mKey) && mKey.equals(e.getKey())) {
            if (mRefreshView != null) {
                mRefreshView.setPage(e.getPage());
            }
        }
    }

    @Override
    public void onItemClick(VideoBean bean, int position) {
        // Defaults to page 1 when there is no RefreshView.
        int p = 1;
        if (mRefreshView != null) {
            p = mRefreshView.getPage();
        }
        // The helper is registered at tap time, before the player opens, so it is in VideoStorge
        // under mKey when the player starts.
        VideoStorge.getInstance().putDataHelper(mKey, mVideoScrollDataHelper);
        VideoPlayActivity.forward(mContext, position, mKey, p);
    }

}
