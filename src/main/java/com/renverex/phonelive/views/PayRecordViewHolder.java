/*
 * Shows a paged list of coin payment records from HttpUtil.payCoinLog in a RefreshView2 with
 * pull-to-refresh turned off. init configures the view, then initData installs a DataHelper and
 * starts the first load. RefreshView2 calls loadData for each page and processData to parse the
 * response into PayCoinBean rows shown by PayRecordAdapter. Tapping a row does nothing, and the
 * refresh, completion and no-data callbacks are empty.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.PayRecordAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.PayCoinBean;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.Arrays;
import java.util.List;

public class PayRecordViewHolder extends AbsViewHolder {

    private RefreshView2 refreshView;

    private PayRecordAdapter mAdapter;

    public PayRecordViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_wallet_record;
    }


    @Override
    public void init() {
        refreshView = (RefreshView2) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        // With pull-to-refresh off, the first load comes from the initData call in initData below.
        refreshView.setRefreshEnable(false);
        initData();
    }


    private void initData() {
        refreshView.setDataHelper(new RefreshView2.DataHelper<PayCoinBean>() {
            @Override
            public RefreshAdapter<PayCoinBean> getAdapter() {
                // Built once; every later call returns this same adapter.
                if (mAdapter == null) {
                    mAdapter = new PayRecordAdapter(mContext);
                    mAdapter.setOnItemClickListener((bean, position) -> {

                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.payCoinLog("", p, callback);
            }

            @Override
            public List<PayCoinBean> processData(String[] info) {
                try {
                    // The response strings are joined into one JSON array text, e.g. {"a":1} and
                    // {"a":2} become [{"a":1}, {"a":2}]. An empty array gives [] and bad JSON
                    // returns null.
                    return JSON.parseArray(Arrays.toString(info), PayCoinBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onRefresh(List<PayCoinBean> list) {

            }

            @Override
            public void onLoadDataCompleted(int count) {

            }

            @Override
            public void onNoData(boolean isNoData) {

            }
        });
        refreshView.initData();
    }
}
