/*
 * Shows the violation log as a paged list inside a RefreshView. main sets the empty-data layout
 * and the layout manager, hands over a DataHelper, then calls initData. The helper supplies the
 * adapter, fetches page p through HttpUtil.getLiveViolationLog and parses each response's info
 * array into ViolationLogBean objects.
 */
package com.renverex.phonelive.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.adapter.ViolationLogAdapter;
import com.renverex.phonelive.bean.ViolationLogBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 违规记录
 */
public class LiveViolationLogActivity extends AbsActivity {


    private RefreshView mRefreshView;
    private ViolationLogAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_violation_log;
    }

    @Override
    protected void main() {
        setTitle("违规记录");
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<ViolationLogBean>() {
            @Override
            public RefreshAdapter<ViolationLogBean> getAdapter() {
                // The adapter is built on first use and reused, so every call returns the same
                // instance.
                if (mAdapter == null) {
                    mAdapter = new ViolationLogAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getLiveViolationLog(p, callback);
            }

            @Override
            public List<ViolationLogBean> processData(String[] info) {
                try {
                    // Arrays.toString joins the info strings into one bracketed text, so two
                    // objects become "[{...}, {...}]" and parse as a JSON array. A parse error is
                    // printed and null is returned.
                    return JSON.parseArray(Arrays.toString(info), ViolationLogBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            // The remaining callbacks are empty, so this screen does nothing extra on refresh, on
            // empty data, on completion or with raw data.
            @Override
            public void onRefresh(List<ViolationLogBean> list) {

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
        // Called last, after the empty layout, layout manager and helper are all set.
        mRefreshView.initData();
    }
}
