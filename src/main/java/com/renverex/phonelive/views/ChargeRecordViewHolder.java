/*
 * Shows a list of charge records, page by page, through a RefreshView2 that fetches data with
 * HttpUtil.chargeLog. init sets up the list view, then initData registers a DataHelper that
 * supplies the adapter, the request and the JSON parsing, and starts the first load.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.ChargeRecordAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.ChargeRecordBean;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.Arrays;
import java.util.List;

public class ChargeRecordViewHolder extends AbsViewHolder {

    private RefreshView2 refreshView;
    private ChargeRecordAdapter mAdapter;

    public ChargeRecordViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        refreshView = (RefreshView2) findViewById(R.id.refreshView);
        // Records are laid out in a vertical list that is not reversed.
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        refreshView.setRefreshEnable(false);
        initData();
    }

    private void initData() {
        refreshView.setDataHelper(new RefreshView2.DataHelper<ChargeRecordBean>() {
            @Override
            public RefreshAdapter<ChargeRecordBean> getAdapter() {
                // The adapter is created only on the first call and reused after that, so every
                // getAdapter call returns the same instance and its data.
                if (mAdapter == null) {
                    mAdapter = new ChargeRecordAdapter(mContext);
                    mAdapter.setOnItemClickListener((bean, position) -> {
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.chargeLog(p, callback);
            }

            @Override
            public List<ChargeRecordBean> processData(String[] info) {
                List<ChargeRecordBean> list = null;
                try {
                    // Arrays.toString joins the elements with ", " inside brackets, so info
                    // holding {"id":1} and {"id":2} becomes [{"id":1}, {"id":2}], one JSON array
                    // parsed into beans; each element must itself be a JSON object string.
                    list = JSON.parseArray(Arrays.toString(info), ChargeRecordBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            public void onRefresh(List<ChargeRecordBean> list) {

            }

            @Override
            public void onNoData(boolean isNoData) {

            }

            @Override
            public void onLoadDataCompleted(int count) {

            }
        });
        // Called after setDataHelper, so the helper is registered before the first load.
        refreshView.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_wallet_record;
    }

}
