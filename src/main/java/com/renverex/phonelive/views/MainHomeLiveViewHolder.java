/*
 * Shows live rooms from HttpUtil.getHot as a two-column grid inside a RefreshView. Its DataHelper
 * supplies the adapter, fetches page p and turns the response into LiveBean items. Tapping a cell
 * copies the current list into LiveStorge under KEY, then hands the chosen room, that key and its
 * position to CheckLivePresenter. The first page is requested at the end of init(), so the layout
 * manager and data helper are set before that call.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.LiveBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.presenter.CheckLivePresenter;
import com.renverex.phonelive.utils.LiveStorge;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在直播的房间列表 (热门), 两列; 点一个进直播间
 */
public class MainHomeLiveViewHolder extends AbsMainViewHolder {

    private static final String KEY = "liveMore";//房间列表在 LiveStorge 里的 key

    private RefreshView mRefreshView;
    private LiveAdapter mAdapter;
    private CheckLivePresenter mCheckLivePresenter;

    public MainHomeLiveViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_live;
    }

    @Override
    public void init() {
        // Created in init() before any cell can be clicked, because every click goes through this
        // presenter.
        mCheckLivePresenter = new CheckLivePresenter(mContext);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<LiveBean>() {
            @Override
            public RefreshAdapter<LiveBean> getAdapter() {
                // Built on the first request and then reused, so one adapter, and the one mList
                // that the click listener reads, lasts for the whole view.
                if (mAdapter == null) {
                    mAdapter = new LiveAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getHot(p, callback);
            }

            @Override
            public List<LiveBean> processData(String[] info) {
                // Returns null rather than an empty list when the response carries no info.
                if (info == null || info.length == 0) {
                    return null;
                }
                // Only the first info element is read. For example, info[0] =
                // {"list":[{...},{...}]} yields two LiveBean items, and a missing "list" key hands
                // a null string to parseArray.
                JSONObject obj = JSON.parseObject(info[0]);
                return JSON.parseArray(obj.getString("list"), LiveBean.class);
            }

            @Override
            public void onRefresh(List<LiveBean> list) {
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
        // 第一页由宿主切到这一页时加载, 第一个 tab 进来就显示, 所以这里先加载一次
        loadData();
    }

    /**
     * 加载 (刷新) 第一页
     */
    @Override
    public void loadData() {
        mRefreshView.initData();
    }

    private class LiveAdapter extends RefreshAdapter<LiveBean> {

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position stored by setData. A view that has not been bound yet
                // has no tag, so its click is ignored.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                // 存一份当前列表, 直播间里上下滑动在这份列表里切换房间
                LiveStorge.getInstance().put(KEY, new ArrayList<>(mList));
                // The position indexes into the copy just stored under the same KEY, because both
                // come from mList at this moment.
                mCheckLivePresenter.watchLive(mList.get(position), KEY, position);
            }
        };

        LiveAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(mInflater.inflate(R.layout.item_main_home_live, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            ((Vh) vh).setData(mList.get(position), position);
        }

        class Vh extends RecyclerView.ViewHolder {

            ImageView mThumb;
            TextView mTitle;
            TextView mName;

            Vh(View itemView) {
                super(itemView);
                mThumb = itemView.findViewById(R.id.ivThumb);
                mTitle = itemView.findViewById(R.id.tvTitle);
                mName = itemView.findViewById(R.id.tvName);
                // Every row shares this one listener, and it tells rows apart only by the tag set
                // in setData.
                itemView.setOnClickListener(mOnClickListener);
            }

            void setData(LiveBean bean, int position) {
                // Rebinding a recycled view overwrites the tag, so a click reports the row the
                // view currently shows.
                itemView.setTag(position);
                ImgLoader.display(bean.getThumb(), mThumb);
                mTitle.setText(bean.getTitle());
                mName.setText(bean.getUserNiceName());
            }
        }
    }
}
