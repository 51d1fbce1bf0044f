/*
 * Shows the list of matches in progress, paged through a RefreshView. init sets up a vertical list
 * with an empty-state layout. loadData installs a DataHelper that requests page p from the
 * in-progress match endpoint and parses each response into MainMatchBean items, and it then starts
 * the first load. The adapter is made once in the "playing" mode and reused.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.MainMatchAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.MainMatchBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 进行中的比赛
 */

public class MainMatchPlayingViewHolder extends AbsMainViewHolder {


    /**
     * Set in init, so loadData depends on init having run first.
     */
    private RefreshView refreshView;
    /**
     * Lazily created by getAdapter and kept across reloads, so the mode string is fixed after the
     * first call.
     */
    private MainMatchAdapter mAdapter;

    public MainMatchPlayingViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_match_list;
    }

    @Override
    public void init() {
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setNoDataLayoutId(R.layout.view_no_data_list);
    }

    @Override
    public void loadData() {
        // A new helper is installed and loading restarts on each call, which is what
        // MainMatchViewHolder relies on when it reloads this page.
        refreshView.setDataHelper(new RefreshView.DataHelper<MainMatchBean>() {

            @Override
            public RefreshAdapter<MainMatchBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new MainMatchAdapter(mContext, "playing");
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getRecommendMatch(p, callback);
            }

            @Override
            public List<MainMatchBean> processData(String[] info) {
                List<MainMatchBean> list = null;
                try {
                    // Arrays.toString wraps the strings as "[a, b]". For example, {"id":5} and
                    // {"id":6} give [{"id":5}, {"id":6}], which parses only when each string is a
                    // JSON object.
                    list = JSON.parseArray(Arrays.toString(info), MainMatchBean.class);

                } catch (JSONException e) {
                    // A parse error is printed and the method returns null.
                    e.printStackTrace();
                }
                return list;
            }

            // The other callbacks are empty, so this page reacts only through the list contents.
            @Override
            public void onRefresh(List<MainMatchBean> list) {

            }

            @Override
            public void onNoData(boolean isNoData) {
            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }

            @Override
            public void getData(Data data) {
            }
        });
        // Begins the first page request with this helper.
        refreshView.initData();
    }
}
