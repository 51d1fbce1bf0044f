/*
 * Shows paged user search results for a keyword in a vertical list and opens a user's home screen
 * when a row is tapped. init() finds the views and calls initDataUi(), which sets a DataHelper on
 * the RefreshView to build the adapter, fetch pages and parse the response strings into
 * SearchUserBean items. search() stores the keyword and restarts loading. It shows the loading
 * layout, and both getAdapter and onRefresh hide it again.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.UserHomeActivity;
import com.renverex.phonelive.adapter.HomeSearchAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.SearchUserBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

public class SearchUserViewHolder extends AbsViewHolder {
    private HomeSearchAdapter mSearchAdapter;
private RefreshView refreshView;
    private String mKeyword;
    private LinearLayout loading;

    public SearchUserViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);

    }

    @Override
    public void init() {
        refreshView=(RefreshView)findViewById(R.id.refreshView);
        refreshView.setNoDataLayoutId(R.layout.view_no_data_search);
        loading=(LinearLayout)findViewById(R.id.ll_loading);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));

        // Sets the data helper right after the layout manager, so the RefreshView has a helper
        // before its first initData call.
        initDataUi();
    }

    public void initDataUi() {
        refreshView.setDataHelper(new RefreshView.DataHelper<SearchUserBean>() {
            @Override
            public RefreshAdapter<SearchUserBean> getAdapter() {
                // The adapter is built once and reused, while its click listener is replaced on
                // each call.
                if (mSearchAdapter == null) {
                    mSearchAdapter = new HomeSearchAdapter(mContext, 1004);
                }
                mSearchAdapter.setOnItemClickListener(new OnItemClickListener<SearchUserBean>() {

                    @Override
                    public void onItemClick(SearchUserBean bean, int position) {
                    // Opens the user's home screen using the id of the tapped row.
                    UserHomeActivity.forward(mContext, bean.getId());
                    }


                });
                loading.setVisibility(View.GONE);
                return mSearchAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // An empty or null keyword skips the request, so the callback is not called for
                // that page.
                if(!TextUtils.isEmpty(mKeyword)) {
                    HttpUtil.searchUser(mKeyword, p, callback);
                }
            }

            @Override
            public List<SearchUserBean> processData(String[] info) {
                List<SearchUserBean> list=null;
                try {
                    // The string elements are wrapped as "[a, b]" by Arrays.toString, which gives
                    // a JSON array when each element is a JSON object.
                    list= JSON.parseArray(Arrays.toString(info),SearchUserBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns null if the text could not be parsed.
                return list;
            }

            @Override
            public void onRefresh(List<SearchUserBean> list) {
                // Hides the loading layout once a refreshed list arrives. This covers searches
                // made after the adapter was already created.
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
     * Sets the keyword first so that loadData uses the new term when initData triggers a reload.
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
