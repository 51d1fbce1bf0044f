/*
 * Shows recommended users in a paged vertical list backed by RefreshView. The DataHelper fetches
 * each page with HttpUtil.getRecommendUser, parses it into ContactUserBean items and builds the
 * adapter once. Tapping a row opens UserHomeActivity with that user's uid.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.UserHomeActivity;
import com.renverex.phonelive.adapter.RecommendUserAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.ContactUserBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * 找朋友的 "推荐" 页: 推荐用户, 可关注或不再推荐, 点一行去他的主页.
 * 这是打开时就显示的页, 所以创建时就加载; 再次选中时刷新.
 */
public class ContactViewHolder extends AbsViewHolder {

    private RefreshView mRefreshView;
    private RecommendUserAdapter mAdapter;

    public ContactViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_list_page;
    }

    @Override
    public void init() {
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<ContactUserBean>() {
            @Override
            public RefreshAdapter<ContactUserBean> getAdapter() {
                // Built once and reused on later calls, so the click listener is attached only
                // once.
                if (mAdapter == null) {
                    mAdapter = new RecommendUserAdapter(mContext);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<ContactUserBean>() {
                        @Override
                        public void onItemClick(ContactUserBean bean, int position) {
                            UserHomeActivity.forward(mContext, bean.uid);
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getRecommendUser(p, callback);
            }

            @Override
            public List<ContactUserBean> processData(String[] info) {
                try {
                    // Arrays.toString wraps the info strings in brackets with comma separators,
                    // turning the JSON objects into one JSON array text.
                    return JSON.parseArray(Arrays.toString(info), ContactUserBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A parse error returns null instead of throwing.
                return null;
            }

            @Override
            public void onRefresh(List<ContactUserBean> list) {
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
        // init() runs from the base constructor, so the first request starts as soon as the holder
        // is built, before any loadData() call.
        mRefreshView.initData();
    }

    @Override
    public void loadData() {
        // Each later call runs initData() again, so every time the page is entered it is loaded
        // again.
        mRefreshView.initData();
    }
}
