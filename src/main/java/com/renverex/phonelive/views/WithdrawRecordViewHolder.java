package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.adapter.WithdrawRecordAdapter;
import com.renverex.phonelive.bean.WithdrawRecordBean;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Shows withdrawal records in a RefreshView2 as a vertical list, filled page by page from
 * HttpUtil.transferOutLog. The helper's refresh, no-data and completion callbacks do nothing.
 */
public class WithdrawRecordViewHolder extends AbsViewHolder {
    private RefreshView2 refreshView;
    private WithdrawRecordAdapter mAdapter;

    public WithdrawRecordViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        refreshView = (RefreshView2) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        // Pull-to-refresh is off, so records arrive only through the refreshView.initData() call
        // that initData makes.
        refreshView.setRefreshEnable(false);
        // Runs after the layout manager and the empty-list layout are set on the view.
        initData();
    }

    private void initData() {
        refreshView.setDataHelper(new RefreshView2.DataHelper<WithdrawRecordBean>() {

            @Override
            public RefreshAdapter<WithdrawRecordBean> getAdapter() {
                // The adapter is built on first request and then reused, so every call returns the
                // same instance.
                if (mAdapter == null) {
                    mAdapter = new WithdrawRecordAdapter(mContext);
                    // The click listener is empty, so tapping a record does nothing.
                    mAdapter.setOnItemClickListener((bean, position) -> {
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p that the view supplies is passed unchanged to the request.
                HttpUtil.transferOutLog(p, callback);
            }

            @Override
            public List<WithdrawRecordBean> processData(String[] info) {
                try {
                    // Arrays.toString joins the strings as "[a, b]". When each element is a JSON
                    // object text, the result is a JSON array; for example
                    // {"{\"x\":1}","{\"x\":2}"} becomes [{"x":1}, {"x":2}].
                    return JSON.parseArray(Arrays.toString(info), WithdrawRecordBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Null is returned when the text cannot be parsed as WithdrawRecordBean objects.
                return null;
            }

            @Override
            public void onRefresh(List<WithdrawRecordBean> list) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }
        });
        // Called only after setDataHelper, so the view already holds the helper.
        refreshView.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_wallet_record;
    }
}
