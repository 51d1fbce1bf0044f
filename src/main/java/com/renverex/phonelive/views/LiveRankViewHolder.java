/*
 * Shows a paged viewer pay ranking for one live room in a RefreshView2. The constructor's liveUid
 * and type arrive through processArguments, and init sets up a vertical list and triggers the
 * first load. The DataHelper picks the ranking request by type, parses the returned strings into
 * UserBean items and feeds them to a LiveRankAdapter that is built once. Tapping an entry opens
 * the user window in the hosting LiveActivity.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveActivity;
import com.renverex.phonelive.adapter.LiveRankAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.Arrays;
import java.util.List;

public class LiveRankViewHolder extends AbsViewHolder {
    private RefreshView2 refreshView;
    private LiveRankAdapter mAdapter;
    private String mLiveUid;
    private String mType;

    public LiveRankViewHolder(Context context, ViewGroup parentView, String liveUid, String type) {
        super(context, parentView, liveUid, type);
    }

    @Override
    protected void processArguments(Object... args) {
        // Expects args[0] to be the live uid and args[1] the type string; both are cast, so any
        // other type throws ClassCastException.
        mLiveUid = (String) args[0];
        mType = (String) args[1];
    }

    @Override
    public void init() {
        refreshView = (RefreshView2) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        initData();
    }


    private void initData() {
        refreshView.setDataHelper(new RefreshView2.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                // The adapter is built on the first call and reused afterwards. The click handler
                // casts mContext to LiveActivity, so this holder only works inside that activity.
                if (mAdapter == null) {
                    mAdapter = new LiveRankAdapter(mContext);
                    mAdapter.setOnItemClickListener((bean, position) -> ((LiveActivity) mContext).showUserWindon(bean.getId()));
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Only "day", "week" and "mouth" start a request, with p forwarded unchanged. For
                // a null or any other type, no request is made and the callback is never invoked.
                if (mType != null) {
                    switch (mType) {
                        case "day":
                            HttpUtil.liveViewerPayRankDaily(mLiveUid, p, callback);
                            break;
                        case "week":
                            HttpUtil.liveViewerPayRankWeekly(mLiveUid, p, callback);
                            break;
                        case "mouth":
                            HttpUtil.liveViewerPayRankMonthly(mLiveUid, p, callback);
                            break;

                    }
                }
            }

            @Override
            public List<UserBean> processData(String[] info) {
                try {
                    // Arrays.toString wraps the elements in brackets joined by ", ", so JSON
                    // object strings become one JSON array; for example {"id":"1"} and {"id":"2"}
                    // give [{"id":"1"}, {"id":"2"}]. On a parse error the stack trace is printed
                    // and null is returned.
                    return JSON.parseArray(Arrays.toString(info), UserBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            // This and the two callbacks below are empty, so nothing extra happens on refresh, on
            // no data or on completion.
            @Override
            public void onRefresh(List<UserBean> list) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }
        });

        // Starts the first load only after the data helper is attached, since loading goes through
        // it.
        refreshView.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_rank;
    }
}
