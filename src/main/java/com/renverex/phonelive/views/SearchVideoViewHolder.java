/*
 * Shows paged video search results in a two-column grid and opens the video player at the tapped
 * position. A DataHelper on the RefreshView builds the adapter, fetches pages with the current
 * keyword and parses the response strings into VideoBean items. The loaded list is placed in
 * VideoStorge under a key that belongs to this holder. The player is opened with the same key and
 * a position, so both sides share the stored list. search() stores the keyword, restarts loading
 * and shows the loading layout.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.adapter.SearchVideoAdapter;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.ItemDecoration;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.OnItemClickListener;
import com.renverex.phonelive.utils.VideoStorge;

import java.util.Arrays;
import java.util.List;

public class SearchVideoViewHolder extends AbsViewHolder {
    private SearchVideoAdapter mAdapter;
    private String mKeyword;
    private RefreshView refreshView;
    private LinearLayout loading;
    /**
     * Key under which this holder's video list is stored in VideoStorge.
     */
    private String mVideoKey;


    public SearchVideoViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);

    }

    @Override
    public void init() {
        // Adding hashCode() gives each holder instance its own key, so different holders do not
        // overwrite each other's stored lists.
        mVideoKey="videoHome"+hashCode();
        refreshView=(RefreshView)findViewById(R.id.refreshView);
        loading=(LinearLayout)findViewById(R.id.ll_loading);
        refreshView.setLayoutManager(new GridLayoutManager(mContext,2,LinearLayoutManager.VERTICAL,false));
        // The decoration only adds spacing between grid cells and draws nothing, because of
        // setOnlySetItemOffsetsButNoDraw(true).
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0x00000000, 5,5f);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        refreshView.setItemDecoration(itemDecoration);
        refreshView.setNoDataLayoutId(R.layout.view_no_data_search);
        initData();
    }

    private void initData() {
        refreshView.setDataHelper(new RefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new SearchVideoAdapter(mContext);
                }
                mAdapter.setOnItemClickListener(new OnItemClickListener<VideoBean>() {
                    @Override
                    public void onItemClick(VideoBean bean, int position) {
                        // Stores the adapter's current list again before opening the player. The
                        // stored list then includes pages loaded after the last refresh, and
                        // position indexes into that same list.
                        VideoStorge.getInstance().put(mVideoKey, mAdapter.getList());
                        VideoPlayActivity.forward(mContext, position, mVideoKey,1);
                    }


                });

                loading.setVisibility(View.GONE);
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // No request is made while the keyword is empty or null.
                if(!TextUtils.isEmpty(mKeyword)) {
                    HttpUtil.videoSearch(mKeyword, p, callback);
                }
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                List<VideoBean> list=null;
                try {
                    // Arrays.toString joins the element strings as "[a, b]", forming a JSON array
                    // when each element is one JSON object. On a parse error null is returned.
                    list= JSON.parseArray(Arrays.toString(info),VideoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            public void onRefresh(List<VideoBean> list) {
                // Keeps the stored list in step with the newly refreshed first page and hides the
                // loading layout.
                VideoStorge.getInstance().put(mVideoKey, list);
                loading.setVisibility(View.GONE);

            }

            @Override
            public void getData(Data bean) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }

            @Override
            public void onNoData(boolean noData) {

            }
        });
        refreshView.initData();
    }

    /**
     * The keyword is assigned before initData so that the reload searches for it.
     */
    public void search(String key) {
        this.mKeyword=key;
        refreshView.initData();
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_search;
    }


}
