/*
 * Grid of a user's videos, three per row, whose loaded items also serve as the player's list.
 * init() registers a fresh list under a per-instance key in VideoStorge, RefreshView drives paging
 * through the DataHelper, and processData keeps that list in step with the grid. Tapping a cell
 * stores the list and a page loader under the key and opens VideoPlayActivity at that index, so
 * the player can fetch further pages through the same loadVideos call.
 */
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
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.LifeCycleAdapter;
import com.renverex.phonelive.interfaces.VideoScrollDataHelper;
import com.renverex.phonelive.utils.VideoStorge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户主页 / 我的 里 toUid 的一页视频宫格, 点开进入 VideoPlayActivity 从同一列表往下翻.
 * 子类给出分页请求的服务 (loadVideos, getServiceName), 页面销毁时取消它.
 */
public abstract class AbsUserVideoViewHolder extends AbsViewHolder {

    /**
     * No field here has an initializer: AbsViewHolder's constructor calls processArguments() and
     * init() before this class's initializers would run, so an initializer would wipe the values
     * those calls set.
     */
    protected RefreshView mRefreshView;
    private VideoMatchAdapter mAdapter;
    protected String mToUid;
    private String mKey;
    /**
     * 已加载的全部视频 (各页按顺序), 以 mKey 存在 VideoStorge 里给播放页
     */
    protected List<VideoBean> mVideoList;
    /**
     * Page of the request in flight; loadData sets it and processData reads it to choose between
     * replacing and appending.
     */
    private int mLoadPage;
    private VideoScrollDataHelper mVideoScrollDataHelper;

    public AbsUserVideoViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    protected void processArguments(Object... args) {
        // Runs before init(), so mToUid is ready before any paging starts.
        mToUid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_home;
    }

    /**
     * 请求 toUid 的第 p 页视频
     */
    protected abstract void loadVideos(String toUid, int p, HttpCallback callback);

    /**
     * loadVideos 请求的服务名, 用来取消它
     */
    protected abstract String getServiceName();

    @Override
    public void init() {
        // The key includes this object's hashCode, so each holder normally stores its list under
        // its own entry.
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
                        // This is the same list object stored in init(); it is put again together
                        // with the loader so the player finds both under mKey.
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
                loadVideos(mToUid, p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                List<VideoBean> list = null;
                try {
                    // Arrays.toString joins the info strings into JSON array text; a parse failure
                    // leaves list null.
                    list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 第 1 页替换, 之后的页接在后面, 和宫格里的顺序一致
                if (mLoadPage == 1) {
                    // Example: page 1 with 20 items and then page 2 with 20 gives 40 entries, and
                    // grid cell 25 is mVideoList index 25, the index passed to the player. A
                    // failed parse on page 1 still empties the list.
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
        // The player's loader calls the same loadVideos with this holder's mToUid.
        mVideoScrollDataHelper = (p, callback) -> loadVideos(mToUid, p, callback);
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                // This reaches onPageDestroy only if the host forwards its onDestroy to the
                // listener from getLifeCycleListener().
                onPageDestroy();
            }
        };
    }

    /**
     * 宿主页面销毁: 取消请求
     */
    protected void onPageDestroy() {
        HttpUtil.cancel(getServiceName());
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
}
