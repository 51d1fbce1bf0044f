/*
 * Lists the user's pending matches from HttpUtil.MyMatchPending inside a MatchManagerActivity. The
 * constructor binds the list and starts loading. loadData() installs a fresh DataHelper and calls
 * initData() every time it runs. The firstLoad flag makes only the first response of each load or
 * refresh report match_count to the activity through setCount(count, false). Taps on items do
 * nothing.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchManagerActivity;
import com.renverex.phonelive.adapter.MatchManagerAdapter2;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.MatchInfoBean;
import com.renverex.phonelive.bean.MatchPassBean;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.List;

public class MatchWaitPassViewHolder extends AbsMainViewHolder {

    private RefreshView2 refreshView;

    private MatchManagerAdapter2 mAdapter;
    private MatchManagerActivity mContext;
    /**
     * True means the next parsed response is the first one of the current load or refresh.
     * processData clears it after that response.
     */
    private boolean firstLoad=true;


    public MatchWaitPassViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
        // The cast restricts this holder to a MatchManagerActivity host and must come before
        // init(), which uses mContext.
        mContext=(MatchManagerActivity)context;
        init();
    }


    @Override
    public void init() {
        refreshView= (RefreshView2) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        loadData();
    }

    @Override
    public void loadData() {
        // Reset before initData so that the response about to arrive reports its count.
        firstLoad = true;
        // A new helper is installed on each call. The adapter is still shared through mAdapter, so
        // the list keeps one adapter instance.
        refreshView.setDataHelper(new RefreshView2.DataHelper<MatchInfoBean>() {
            @Override
            public RefreshAdapter<MatchInfoBean> getAdapter() {
                // Built only once. Later helpers return the same adapter.
                if (mAdapter == null) {
                    mAdapter = new MatchManagerAdapter2(mContext);
                    mAdapter.setOnItemClickListener((bean, position) -> {
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.MyMatchPending(p, callback);
            }

            @Override
            public List<MatchInfoBean> processData(String[] info) {
                // Only info[0] is read, as one JSON object holding match_count and match_list.
                MatchPassBean matchPassBean = JSON.toJavaObject(JSON.parseObject(info[0]), MatchPassBean.class);
                // The pending count is reported for the first response of each load or refresh.
                // Later pages leave the activity's count unchanged.
                if(firstLoad){
                    mContext.setCount(matchPassBean.match_count,false);
                }
                // Cleared after any response, so a second page fetched by the same load skips
                // setCount.
                firstLoad=false;
                return matchPassBean.match_list;
            }

            @Override
            public void onRefresh(List<MatchInfoBean> list) {
            }

            @Override
            public void onLoadDataCompleted(int count) {
            }

            @Override
            public void onNoData(boolean hasNoData) {
            }

        });
        refreshView.initData();
    }

    public void refresh(){
        // Re-arms the flag so the refreshed first page updates the count again. For example: the
        // load reports the count, page 2 skips it, and then refresh reports the new count on its
        // first page.
        firstLoad = true;
        refreshView.initData();
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout as MatchPassViewHolder, which also supplies the refreshView id.
        return R.layout.view_match_pass;
    }


}
